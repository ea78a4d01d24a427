/*
 * Static getters and setters over one private preferences file, each key read with its own default
 * when it is absent. Every setter commits synchronously, so the value is on disk, and a later copy
 * of the file sees it, by the time the setter returns.
 */
package com.milarix.launcherframework.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's settings, kept in the preferences file launcher_config_preferences, which the
 * settings screen backs up and restores.
 */
public class LauncherConfig {
    /**
     * Public because the settings backup names its copy after it: this name plus .xml.
     */
    public static final String PREFERENCES_NAME = "launcher_config_preferences";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isScreenCircularly(Context context) {
        // Screen circularly defaults to off, while wallpaper scroll and icon shadow below default
        // to on.
        return getPreferences(context).getBoolean("screen_circularly", false);
    }

    public static void setScreenCircularly(Context context, boolean value) {
        putBoolean(context, "screen_circularly", value);
    }

    public static boolean isWallpaperScroll(Context context) {
        return getPreferences(context).getBoolean("wallpaper_scroll", true);
    }

    public static void setWallpaperScroll(Context context, boolean value) {
        putBoolean(context, "wallpaper_scroll", value);
    }

    public static boolean isIconShadow(Context context) {
        return getPreferences(context).getBoolean("icon_shadow", true);
    }

    public static void setIconShadow(Context context, boolean value) {
        putBoolean(context, "icon_shadow", value);
    }

    public static int getEnterDrawerTransition(Context context) {
        // An index into lf_enter_drawer_transitions, 0 when unset. It must stay within that array,
        // since the settings summary picks its label with it directly.
        return getPreferences(context).getInt("enter_drawer_transition", 0);
    }

    public static void setEnterDrawerTransition(Context context, int value) {
        getPreferences(context).edit().putInt("enter_drawer_transition", value).commit();
    }

    public static int getNatureEffect(Context context) {
        // An index into lf_nature_effects, 0 when unset, under the same bounds rule as the
        // transition.
        return getPreferences(context).getInt("nature_effect", 0);
    }

    public static void setNatureEffect(Context context, int value) {
        getPreferences(context).edit().putInt("nature_effect", value).commit();
    }

    public static boolean shouldLoadWidgets(Context context) {
        // True whenever load_widgets has never been written to this file.
        return getPreferences(context).getBoolean("load_widgets", true);
    }

    /** Drops every saved value, so each getter answers its default. */
    public static void restoreDefaults(Context context) {
        // Also resets load_widgets, which has no setter here, back to true.
        getPreferences(context).edit().clear().commit();
    }
}
