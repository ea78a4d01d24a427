/*
 * Copies streams into files. The File overload opens and closes its own input and defers to the
 * stream overload, which closes only the output it creates.
 */
package com.milarix.launcherframework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** Copies source over target; a source that does not exist copies nothing. */
    public static void copy(File source, File target) throws IOException {
        if (!source.exists()) {
            return;
        }
        InputStream in = new FileInputStream(source);
        try {
            copy(in, target);
        } finally {
            in.close();
        }
    }

    /** Writes what is left of in to target; in stays open. */
    public static void copy(InputStream in, File target) throws IOException {
        // FileOutputStream truncates an existing target, so a copy replaces earlier content rather
        // than appending to it.
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // Reads up to 8192 bytes at a time and writes only the len bytes each read returned,
            // so a short final chunk adds no stale bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
