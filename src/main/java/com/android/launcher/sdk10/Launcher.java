/*
 * Runs the home screen. BaseActivity first gives the engine the application context, then this
 * activity gives the engine the activity itself. It then points libGDX's file access at the app's
 * assets and files folder, starts widget loading and turns every wallpaper-change broadcast into a
 * system_wallpaper_change notification. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it lives exactly as long as the activity.
 */
package com.android.launcher.sdk10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.milarix.launcher.lqwidget.WidgetLoader;
import com.milarix.launcherframework.android.BaseActivity;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.utils.NotificationCenter;

/** The home screen: starts the engine, loads the widgets and passes on wallpaper changes. */
public class Launcher extends BaseActivity {
    /**
     * Holds no state: each broadcast becomes one notification with a null payload.
     */
    private final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationCenter.getInstance().postNotification("system_wallpaper_change", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because BaseActivity's onCreate sets the engine's application context,
        // and the activity context set on the next line should replace it.
        super.onCreate(savedInstanceState);
        UIAndroidHelper.setActivityContext(this);
        // Gdx.files must be in place before anything reads files through it, such as
        // ResourceUtils. Internal paths resolve against the APK's assets and local ones against
        // the app's files folder.
        Gdx.files = new AndroidFiles(getAssets(), getFilesDir().getAbsolutePath());
        WidgetLoader.init(this);
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // The desktop holds the focus, so the wallpaper's tap command has a window token.
        View desktop = new View(this);
        desktop.setFocusableInTouchMode(true);
        setContentView(desktop);
        desktop.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Pairs the registration in onCreate, so the receiver never outlives the activity.
        unregisterReceiver(wallpaperReceiver);
        super.onDestroy();
    }
}
