/*
 * A process-wide singleton that picks the asset folder for the screen density the engine's context
 * reports.
 */
package com.milarix.launcherframework.resources;

import android.util.DisplayMetrics;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.File;

public class ResourceManager {
    private static final ResourceManager instance = new ResourceManager();

    public static ResourceManager getInstance() {
        return instance;
    }

    /** The display's density folder with its separator: mdpi/, hdpi/, xhdpi/ or xxhdpi/. */
    public String getResolutionSuffix() {
        int dpi = UIAndroidHelper.getContext().getResources().getDisplayMetrics().densityDpi;
        // Each bucket takes densities up to its bound: 160 and below is mdpi, 240 and below hdpi,
        // 320 and below xhdpi, anything higher xxhdpi. So 213 maps to hdpi and 480 to xxhdpi.
        String folder = dpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi"
                : dpi <= DisplayMetrics.DENSITY_HIGH ? "hdpi"
                : dpi <= DisplayMetrics.DENSITY_XHIGH ? "xhdpi" : "xxhdpi";
        return folder + File.separator;
    }
}
