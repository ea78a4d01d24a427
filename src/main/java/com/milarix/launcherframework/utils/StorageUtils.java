/*
 * Locates the folders for settings backups and for installed widgets on external storage.
 */
package com.milarix.launcherframework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /** The folder the desktop settings are backed up to, made when missing. */
    public static String getBackupPath(Context context) {
        // getExternalFilesDir can answer null when external storage is unavailable, and the File
        // constructor then treats backup as a relative path.
        File dir = new File(context.getExternalFilesDir(null), "backup");
        // Making the folder here lets callers write into it at once, and lets the restore summary
        // name it before any backup exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The folder of installed widgets, lqwidget on external storage, where Gdx.files.external looks. */
    public static String getWidgetDirectory(Context context) {
        // Unlike the backup folder, this sits at the shared external storage root, not in the
        // app's own folder.
        return new File(Environment.getExternalStorageDirectory(), "lqwidget").getAbsolutePath();
    }
}
