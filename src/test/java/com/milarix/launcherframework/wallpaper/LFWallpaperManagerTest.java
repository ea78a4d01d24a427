/*
 * Robolectric tests for LFWallpaperManager, run against the shadowed system WallpaperManager. They
 * cover how scroll offsets reach listeners as pixel values, setting a wallpaper, wallpaper-change
 * broadcasts reaching registered observers, and sending a tap command with the launcher's focused
 * window token. A Launcher is built for every test before the manager. The tap test relies on that
 * launcher being UIAndroidHelper's activity context.
 */
package com.milarix.launcherframework.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.android.launcher.sdk10.Launcher;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import lf.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class LFWallpaperManagerTest {
    /**
     * Field initializers run in order, so the launcher is set up before the manager exists.
     */
    private final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
    private final LFWallpaperManager manager = new LFWallpaperManager();
    private final DisplayMetrics screen = manager.getScreenMetrics();

    @Test
    public void offsetsReachListenersAsPixels() {
        float[] heard = new float[4];
        manager.setWallpaperOffsets(new Binder(), 0.5f, 0.25f);
        // The listener is added after the offsets were set, yet it is filled at once. So adding a
        // listener replays the current offsets.
        manager.addOffsetListener((x, y, stepX, stepY) -> {
            heard[0] = x;
            heard[1] = y;
            heard[2] = stepX;
            heard[3] = stepY;
        });
        // With no x step set, an x offset of 0.5 is reported as 0 px. The y offset of 0.25 becomes
        // 0.25 × heightPixels.
        assertArrayEquals(new float[] {0, 0.25f * screen.heightPixels, 0, 0}, heard, 0.01f);

        manager.setWallpaperOffsetSteps(0.25f, 0f);
        manager.setWallpaperOffsets(new Binder(), 0.5f, 0.25f);
        // With an x step of 0.25, an x offset of 0.5 becomes −0.5 × widthPixels. The step values
        // are passed through unchanged.
        assertArrayEquals(new float[] {-0.5f * screen.widthPixels, 0.25f * screen.heightPixels, 0.25f, 0}, heard, 0.01f);
        manager.setWallpaperOffsets(new Binder(), 1.5f, 0f);
        // An x offset of 1.5 gives −widthPixels rather than −1.5 × widthPixels, so offsets above 1
        // are held at 1.
        assertEquals(-screen.widthPixels, heard[0], 0.01f);
    }

    @Test
    public void settingAWallpaperSetsTheSystemOne() throws Exception {
        WallpaperManager system = manager.getWallpaperManager();
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        manager.setBitmap(image);
        assertTrue(manager.isWallpaperSet());
        // The shadow keeps the bitmap passed for the system wallpaper, so a non-null value shows
        // setBitmap reached the system manager.
        assertNotNull(shadowOf(system).getBitmap(WallpaperManager.FLAG_SYSTEM));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 100 by 100 image as PNG bytes so setInputStream gets a real image stream.
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The calls from here on have no assertions; the test only checks that they complete
        // without throwing.
        manager.setInputStream(new ByteArrayInputStream(png.toByteArray()));
        manager.setResource(R.drawable.ic_launcher_clear);
        manager.forgetLoadedWallpaper();
        manager.clearWallpaperOffsets(new Binder());
    }

    @Test
    public void wallpaperChangeReachesObservers() {
        Object[] heard = new Object[1];
        Object user = new Object();
        LFWallpaperManager.registerWallpaperChangeObserver(this, (name, object, userObject) -> heard[0] = userObject, user);
        // Broadcast receivers run on the main looper, so idling it delivers the broadcast before
        // the assertion.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The user object given at registration is handed back to the observer unchanged.
        assertSame(user, heard[0]);

        // Cleared first, so a value left over from the first broadcast cannot make the check after
        // unregistering pass.
        heard[0] = null;
        LFWallpaperManager.unregisterWallpaperChangeObserver();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(heard[0]);
    }

    @Test
    public void tapCommandCarriesTheFocusedWindowToken() {
        assertSame(launcher, UIAndroidHelper.getActivityContext());
        manager.sendTapCommand(10, 20);
        // The shadow records every wallpaper command. Index 0 is the first one, which is the only
        // one sent here.
        ShadowWallpaperManager.WallpaperCommandRecord tap = shadowOf(manager.getWallpaperManager()).getWallpaperCommandRecords().get(0);
        assertEquals("android.wallpaper.tap", tap.action);
        assertEquals(10, tap.x);
        assertEquals(20, tap.y);
        // getCurrentFocus must not be null here, or the line throws before the comparison.
        assertSame(launcher.getWindow().getCurrentFocus().getWindowToken(), tap.windowToken);
    }
}
