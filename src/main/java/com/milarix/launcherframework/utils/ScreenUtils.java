/*
 * Maps cell spans to pixel sizes on a fixed 4 by 4 grid over the display the engine's context
 * reports.
 */
package com.milarix.launcherframework.utils;

import android.util.DisplayMetrics;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

/** The desktop grid: COLUMNS by ROWS cells sharing the screen. */
public class ScreenUtils {
    private static final int COLUMNS = 4;
    private static final int ROWS = 4;

    /** A full row. */
    public static int getDefaultSpanX() {
        return COLUMNS;
    }

    public static int getDefaultSpanY() {
        return 1;
    }

    public static int toCellWidth(int spanX) {
        // Multiplies before dividing, so rounding happens once: on a 1083 px wide screen three
        // columns give 812 px, where three single cells of 270 would give 810.
        return spanX * metrics().widthPixels / COLUMNS;
    }

    public static int toCellHeight(int spanY) {
        // Heights follow the same rule over four rows, so a span of 4 takes the whole
        // heightPixels.
        return spanY * metrics().heightPixels / ROWS;
    }

    private static DisplayMetrics metrics() {
        return UIAndroidHelper.getContext().getResources().getDisplayMetrics();
    }
}
