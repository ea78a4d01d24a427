/*
 * Unpacks a theme zip into a folder beside it, streaming each entry into its own file through
 * FileUtils.copy. An IOException at any point is logged and ends the unpacking, leaving the files
 * already written in place.
 */
package com.milarix.launcherframework.resources.theme;

import com.milarix.launcherframework.logcat.CrashLogger;
import com.milarix.launcherframework.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeManager {
    /** Unpacks the zip package at path into the folder of the same name, without its extension. */
    public static void unzipTheme(String path) {
        // The regex strips only a final extension with no dot or slash after it, so
        // /themes/blue.zip unpacks into /themes/blue.
        File dir = new File(path.replaceFirst("\\.[^./]*$", ""));
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(path));
            try {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File target = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    // Files can come before their folder entries in a zip, so each file's parent
                    // folders are made first.
                    target.getParentFile().mkdirs();
                    // The stream overload leaves the zip stream open, so the next getNextEntry can
                    // go on reading; only the finally below closes it.
                    FileUtils.copy(zip, target);
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            CrashLogger.logException("ThemeManager", e);
        }
    }
}
