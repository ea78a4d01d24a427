/*
 * Sets the engine's context in every screen's onCreate, after the platform's own. It uses the
 * application context, so the engine is not handed an activity; Launcher then sets the activity
 * context on top.
 */
package com.milarix.launcherframework.android;

import android.app.Activity;
import android.os.Bundle;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

/** Base of the launcher's screens: hands the application context to the engine. */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIAndroidHelper.setContext(getApplicationContext());
    }
}
