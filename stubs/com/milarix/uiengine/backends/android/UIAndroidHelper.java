// Stand-in for the maker's UI engine (Android backend helper): only the members the launcher calls.
package com.milarix.uiengine.backends.android;

import android.content.Context;

public class UIAndroidHelper {
    private static Context context;
    private static Context activityContext;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getActivityContext() {
        return activityContext;
    }

    public static void setActivityContext(Context activity) {
        activityContext = activity;
    }
}
