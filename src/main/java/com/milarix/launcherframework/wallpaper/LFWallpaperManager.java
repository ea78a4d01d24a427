/*
 * Wraps the platform WallpaperManager behind a lazily created shared instance. It sets the
 * wallpaper from a bitmap, stream or resource, each time suggesting dimensions from the image
 * first. It also forwards scroll offsets and steps to the system and turns the offsets into pixel
 * translations for registered listeners. Screen size is read lazily on the first offset or step
 * call, and the last steps stored decide whether horizontal movement is reported at all.
 */
package com.milarix.launcherframework.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.android.launcher.sdk10.Launcher;
import com.milarix.launcherframework.utils.ReflectUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.utils.NotificationCenter;
import com.milarix.uiengine.utils.NotificationObserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 系统壁纸管理类
 *
 */
public class LFWallpaperManager {

	/**
	 * Created on first getInstance call; the constructor takes its context from UIAndroidHelper,
	 * which must already hold one.
	 */
	private static LFWallpaperManager instance;

	private final WallpaperManager wallpaperManager;
	/**
	 * Last step values from setWallpaperOffsetSteps; while stepX stays 0, listeners always receive
	 * a horizontal offset of 0.
	 */
	private float stepX = 0.0f;
	private float stepY = 0.0f;

	/**
	 * A listener added twice is kept twice and is notified twice per change.
	 */
	private ArrayList<WallpaperOffsetListener> offsetListeners = new ArrayList<WallpaperOffsetListener>(0);
	/**
	 * -1 marks the screen size as not yet read; initScreenSize replaces both values.
	 */
	private float scaledWidth = -1.0f;
	private float screenHeight = -1.0f;
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	private Context context;
	private boolean wallpaperSet = false;

	public LFWallpaperManager(){
		context = UIAndroidHelper.getContext();
		wallpaperManager = WallpaperManager.getInstance(context);
	}

	public static synchronized LFWallpaperManager getInstance() {
		if (instance == null) {
			instance = new LFWallpaperManager();
		}
		return instance;
	}

	public WallpaperManager getWallpaperManager(){
		return wallpaperManager;
	}

	/**
	 * 添加壁纸偏移量监听器
	 * 监听器会在注册的时候立即触发一次当前的值
	 * @param listener WallpaperOffsetListener
	 */
	public void addOffsetListener(WallpaperOffsetListener listener) {
		if (listener != null) {
			offsetListeners.add(listener);
			listener.onWallpaperOffsetChanged(offsetX, offsetY, this.stepX, this.stepY);
		}
	}

	public WallpaperInfo getWallpaperInfo() {
		return wallpaperManager.getWallpaperInfo();
	}

	public Drawable getDrawable() {
		return wallpaperManager.getDrawable();
	}

	public boolean isWallpaperSet() {
		return wallpaperSet;
	}

	public boolean hasWallpaperInfo() {
		return wallpaperManager.getWallpaperInfo() != null;
	}

	/**
	* @param token The user's token
	* @param xOffset Column offset relative to the full width
	* @param xOffset 所在列相对宽度的偏移
	* @param yOffset Vertical offset relative to the full height
	* @param yOffset 所在行相对高度的偏移
	* @see WallpaperManager#setWallpaperOffsets(IBinder, float, float)
	 */
	public void setWallpaperOffsets(IBinder token, float xOffset, float yOffset) {
		// clamp the horizontal offset to [0, 1]
		if(xOffset > 1.0f) {
			xOffset = 1.0f;
		} else if (xOffset < 0.0f) {
			xOffset = 0.0f;
		}
		// Only checks both sentinels together, because initScreenSize always sets both at once.
		if (this.scaledWidth == -1.0f && this.screenHeight == -1.0f) {
			initScreenSize();
		}

		wallpaperManager.setWallpaperOffsets(token, xOffset, yOffset);
		if(this.stepX > 0.0f) {
			// Converts the 0..1 fraction into a leftward pixel shift across half the doubled
			// screen width: on a 1080-wide screen scaledWidth is 2160, so xOffset 0.5 gives -540.
			xOffset = -xOffset * this.scaledWidth / 2.0f;
		} else {
			xOffset = 0.0f;
		}
		
		// Vertical shift in pixels: yOffset 0.25 on a 1920-high screen gives 480.
		float verticalWallpaperOffset = this.screenHeight * yOffset;

		this.offsetX = xOffset;
		this.offsetY = verticalWallpaperOffset;
		for (WallpaperOffsetListener listener : this.offsetListeners) {
			listener.onWallpaperOffsetChanged(this.offsetX, this.offsetY, this.stepX, this.stepY);
		}
	}

	/**
	* @param xStep Scale XStep
	* @param xStep 水平步数
	* @param yStep Scale YStep
	* @param yStep 垂直步数
	* @see WallpaperManager#setWallpaperOffsetSteps(float, float)
	 */
	public void setWallpaperOffsetSteps(float xStep, float yStep) {
		wallpaperManager.setWallpaperOffsetSteps(xStep, yStep);
		if (this.scaledWidth == -1.0f && this.screenHeight == -1.0f) {
			initScreenSize();
		}
		// The new steps only affect listener values on the next setWallpaperOffsets call; no
		// listener is notified here.
		this.stepX = xStep;
		this.stepY = yStep;
	}
	
	// calls the hidden forgetLoadedWallpaper method by reflection
	public void forgetLoadedWallpaper() {
	    ReflectUtils.invokeMethod(wallpaperManager, "forgetLoadedWallpaper");
	}
	    
    public void clearWallpaperOffsets(IBinder token) {
	    wallpaperManager.clearWallpaperOffsets(token);
    }
    
	private void initScreenSize() {
		Context context = UIAndroidHelper.getContext();
		DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        // Double the width models a wallpaper that spans two screens, which is the base for the
        // horizontal shift.
        this.scaledWidth = metrics.widthPixels * 2.0f;
        this.screenHeight = metrics.heightPixels;
	}
	

	/**
	 * Suggests the wallpaper dimensions from the image's aspect ratio and the screen height.
	 * @param wp_width
	 * @param wp_height
	 */
	public void suggestDesiredDimensions(float wp_width, float wp_height) {
		DisplayMetrics phoneSize = getScreenMetrics();
		try{
			// Keeps the image aspect ratio at full screen height: a 1000x800 image on a 1920-high
			// screen gives a width of 1920*1000/800 = 2400.
			int minimumWidth = (int) (phoneSize.heightPixels * wp_width / wp_height);
			wallpaperManager.suggestDesiredDimensions(minimumWidth, phoneSize.heightPixels);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}


    public DisplayMetrics getScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) UIAndroidHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

	public void setBitmap(Bitmap wallpaper) throws IOException {
		Log.d("LFWallpaperManager", "setBitmap");
		if (wallpaperManager != null && wallpaper != null) {
			suggestDesiredDimensions(wallpaper.getWidth(), wallpaper.getHeight());
			wallpaperManager.setBitmap(wallpaper);
			wallpaperSet = true; 
		}
	}

	/**
	 * Reads in 1024-byte chunks until end of stream; the input stream is left open for the caller
	 * to close.
	 */
	public static byte[] readStreamToBytes(InputStream is) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
		}
		outstream.close();
		return outstream.toByteArray();
	}

	public void setInputStream(InputStream wallpaper) throws IOException {
		Log.d("LFWallpaperManager", "setInputStream");
		if (wallpaperManager != null && wallpaper != null) {
			// Buffering the whole stream lets it be read twice, once to measure and once to set.
			byte[] data = readStreamToBytes(wallpaper);

			// Decodes the full image only to learn its size; if decoding fails, no dimensions are
			// suggested but the wallpaper is still set.
			Bitmap boundsBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (boundsBitmap != null) {
				Log.i("LFWallpaperManager", "setInputStream: success to decode image bounds");
				suggestDesiredDimensions(boundsBitmap.getWidth(), boundsBitmap.getHeight());
			} else {
				Log.e("LFWallpaperManager", "setInputStream: fail to suggestDesiredDimensions");
			}
			// A fresh stream over the buffered bytes is needed because the original stream was
			// consumed by reading it.
			wallpaperManager.setStream(new ByteArrayInputStream(data));
			wallpaperSet = true; 
		}
	}

 

	public void setResource(int resid) throws IOException {
		Log.d("LFWallpaperManager", "setResource");
		if (wallpaperManager != null && resid != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding reports outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeResource(context.getResources(), resid, options);
			// A non-positive width means the bounds decode gave no size, so the else branch
			// decodes the full bitmap and sets it directly.
			if (options.outWidth > 0) {
				suggestDesiredDimensions(options.outWidth, options.outHeight);	
				wallpaperManager.setResource(resid);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resid);
				
				suggestDesiredDimensions(bitmap.getWidth(), bitmap.getHeight());
				wallpaperManager.setBitmap(bitmap);
			}
			wallpaperSet = true; 
		}
	}

	public static void registerWallpaperChangeObserver(Object target, NotificationObserver observer, Object userObject) {
		// Observers are keyed by the "system_wallpaper_change" name, which is the same key the
		// unregister call removes.
		NotificationCenter.getInstance().addObserver(target, observer, "system_wallpaper_change", userObject);
	}

	public static void unregisterWallpaperChangeObserver() {
		NotificationCenter.getInstance().removeObserver("system_wallpaper_change");
	}

	/**
	 * 发送点击壁纸的事件
	 * @param x 点击点的x
	 * @param y 点击点的y
	 */
	public void sendTapCommand(int x, int y) {
		if (wallpaperManager != null) {
			// The activity context is cast to Launcher, so this only runs from that activity.
			Launcher launcher = (Launcher) UIAndroidHelper.getActivityContext();
			if (launcher != null && launcher.getWindow() != null && launcher.getWindow().getCurrentFocus() != null) {
				View view = launcher.getWindow().getCurrentFocus();
				// The wallpaper command needs the window token of the focused view; with no
				// focused view, no tap is sent.
				IBinder token = view.getWindowToken();
				wallpaperManager.sendWallpaperCommand(token, WallpaperManager.COMMAND_TAP, x, y, 0, null);
			}

		}
	}
}
