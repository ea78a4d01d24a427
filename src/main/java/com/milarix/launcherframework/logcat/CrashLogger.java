/*
 * Logs a caught throwable at error level under the given tag, with its stack trace.
 */
package com.milarix.launcherframework.logcat;

import android.util.Log;

public class CrashLogger {
    public static void logException(String tag, Throwable e) {
        Log.e(tag, "caught exception", e);
    }
}
