// Stand-in for the store, ads and analytics SDK. Events and store requests only go to the log, and
// downloads are handed on to Android's DownloadManager. There is no update server here, so no update
// is known unless a test calls setUpdateAvailable.
package com.nqmobile.livesdk;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.nqmobile.livesdk.modules.app.App;

import java.io.File;

public class LiveSdk {
    private static final String TAG = "LiveSdk";
    private static boolean updateAvailable;

    public static class DownloadStatus {
        private final int status;

        DownloadStatus(int status) {
            this.status = status;
        }

        /** 0 none, 1 pending, 2 running or paused, 3 failed. */
        public int getStatus() {
            return status;
        }
    }

    public static void logEvent(Context context, int type, String action, String resourceId, int column, String value) {
        Log.i(TAG, "event " + type + " " + action + " " + resourceId + " " + column + " " + value);
    }

    public static void openStore(Context context, int column) {
        Log.i(TAG, "openStore " + column);
    }

    public static boolean hasUpdate(Context context) {
        return updateAvailable;
    }

    public static void setUpdateAvailable(boolean available) {
        updateAvailable = available;
    }

    public static void startDownload(Context context, App app) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(app.getUrl()))
                .setTitle(app.getTitle())
                .setDestinationUri(Uri.fromFile(new File(app.getFilePath())));
        long id = downloadManager(context).enqueue(request);
        downloads(context).edit().putLong(app.getPackageName(), id).commit();
    }

    public static DownloadStatus getDownloadStatus(Context context, App app) {
        long id = downloads(context).getLong(app.getPackageName(), -1);
        int status = 0;
        Cursor cursor = downloadManager(context).query(new DownloadManager.Query().setFilterById(id));
        if (cursor.moveToFirst()) {
            switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_PENDING:
                status = 1;
                break;
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PAUSED:
                status = 2;
                break;
            case DownloadManager.STATUS_FAILED:
                status = 3;
                break;
            }
        }
        cursor.close();
        return new DownloadStatus(status);
    }

    private static DownloadManager downloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static SharedPreferences downloads(Context context) {
        return context.getSharedPreferences("livesdk_downloads", Context.MODE_PRIVATE);
    }
}
