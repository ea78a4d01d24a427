package com.milarix.launcherframework.resources.theme;

import com.milarix.launcherframework.logcat.CrashLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeManager {
    /** Unpacks the zip package at path into the folder of the same name, without its extension. */
    public static void unloadTheme(String path) {
        File dir = new File(path.substring(0, path.lastIndexOf('.')));
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(path));
            try {
                byte[] buffer = new byte[8192];
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File target = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        for (int len; (len = zip.read(buffer)) != -1; ) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            CrashLogger.logException("ThemeManager", e);
        }
    }
}
