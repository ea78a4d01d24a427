/*
 * Static helpers for checking whether a package is installed and for deleting a file.
 */
package com.milarix.launcherframework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class AppUtils {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; only the lookup's success matters. An
            // unknown name throws NameNotFoundException, answered as false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean delete(File file) {
        // Answers false rather than throwing when the file could not be deleted, a missing file
        // included.
        return file.delete();
    }
}
