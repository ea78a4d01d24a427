/*
 * Static helpers that pass logging, update checks, the store and downloads straight to LiveSdk,
 * and that read or change whether this package is the preferred home app. The temperature unit is
 * a single boolean kept in its own preferences file, apart from LauncherConfig's.
 * LauncherConfig.restoreDefaults therefore leaves the unit untouched.
 */
package com.milarix.launcher.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.Toast;

import com.nqmobile.livesdk.LiveSdk;
import com.nqmobile.livesdk.modules.app.App;

import java.util.ArrayList;
import java.util.List;

import lf.launcher.R;

/** The launcher's side of the store and analytics SDK, and the default-launcher and unit settings. */
public class SdkHelper {
    private static final String PREFERENCES_NAME = "sdk_helper_preferences";

    /** True when this app is the preferred home app. */
    public static boolean isDefaultLauncher(Context context) {
        // getPreferredActivities fills these two lists with this package's preferred filters and
        // their activities; only the filters are read afterwards.
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        context.getPackageManager().getPreferredActivities(filters, activities, context.getPackageName());
        for (IntentFilter filter : filters) {
            // Any preferred filter with the home category counts, whatever its action, so one
            // match is enough to answer true.
            if (filter.hasCategory(Intent.CATEGORY_HOME)) {
                return true;
            }
        }
        return false;
    }

    /** Opens Android's home chooser. */
    public static void setDefaultLauncher(Context context) {
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void clearDefaultLauncher(Context context) {
        // Drops every preferred-activity choice this package holds, home included, so
        // isDefaultLauncher answers false afterwards.
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
    }

    public static boolean isFahrenheit(Context context) {
        // False, meaning Celsius, until the user first sets the unit.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("fahrenheit", false);
    }

    public static void setFahrenheit(Context context, boolean fahrenheit) {
        // commit writes synchronously, so the value is on disk when this returns, at the cost of
        // blocking the caller.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean("fahrenheit", fahrenheit).commit();
    }

    public static void logEvent(Context context, int type, String action, String resourceId, int column, String value) {
        // Passes every argument to LiveSdk unchanged; no checks are added here.
        LiveSdk.logEvent(context, type, action, resourceId, column, value);
    }

    /** Tells the user whether an update of the launcher is there. */
    public static void checkUpdate(Context context) {
        // hasUpdate is asked on the calling thread before the toast is made; the toast shows one
        // of two fixed strings.
        Toast.makeText(context, hasUpdate(context) ? R.string.lf_settings_update_found : R.string.lf_settings_update_none,
                Toast.LENGTH_SHORT).show();
    }

    public static boolean hasUpdate(Context context) {
        return LiveSdk.hasUpdate(context);
    }

    public static void openStore(Context context, int column) {
        LiveSdk.openStore(context, column);
    }

    public static LiveSdk.DownloadStatus getDownloadStatus(Context context, App app) {
        return LiveSdk.getDownloadStatus(context, app);
    }

    public static void startDownload(Context context, App app) {
        LiveSdk.startDownload(context, app);
    }
}
