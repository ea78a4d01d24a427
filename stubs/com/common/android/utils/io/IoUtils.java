// Stand-in for the outside common library's I/O helpers: only the members the launcher calls.
package com.common.android.utils.io;

import android.os.Environment;

public class IoUtils {
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
