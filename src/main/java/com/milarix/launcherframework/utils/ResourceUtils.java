/*
 * Resolves a string name to its text from a strings.xml read through libGDX file handles.
 */
package com.milarix.launcherframework.utils;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;
import com.milarix.launcherframework.logcat.CrashLogger;

import java.io.File;
import java.io.IOException;

public class ResourceUtils {
    /**
     * Looks str up among the string elements of dir/strings.xml, in assets or, with sdcard, on
     * external storage; falls back to str itself.
     */
    public static String resolveString(Context context, String dir, String str, boolean sdcard) {
        String path = dir + File.separator + "strings.xml";
        // Gdx.files must be set first, as Launcher does in onCreate; internal paths read from the
        // assets, external ones from external storage.
        FileHandle file = sdcard ? Gdx.files.external(path) : Gdx.files.internal(path);
        if (file.exists()) {
            try {
                // Only direct string children of the root are searched, in document order, so with
                // duplicate names the first wins; a match on name="title" returns that element's
                // text.
                for (XmlReader.Element string : new XmlReader().parse(file).getChildrenByName("string")) {
                    if (str.equals(string.getAttribute("name"))) {
                        return string.getText();
                    }
                }
            } catch (IOException e) {
                // A parse error is logged and falls through to the fallback, so the caller still
                // gets str back.
                CrashLogger.logException("ResourceUtils", e);
            }
        }
        return str;
    }
}
