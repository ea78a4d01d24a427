/*
 * Hands a home-screen shortcut description back to its caller and closes without showing anything.
 * The result intent carries the lq_theme_title label, the ic_launcher_localtheme icon and a launch
 * intent with action com.lqlauncher.LocalTheme.
 */
package com.milarix.launcher.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.milarix.launcherframework.android.BaseActivity;

import lf.launcher.R;

public class ThemeActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addShortcut();
        finish();
    }

    private void addShortcut()
    {
        Intent reIntent = new Intent();
        String shortName = this.getResources().getString(R.string.lq_theme_title);
        reIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortName);
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher_localtheme);
        reIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        Intent intent = new Intent("com.lqlauncher.LocalTheme");
        reIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // The result is set before onCreate calls finish(), so it is delivered with RESULT_OK when
        // the activity closes.
        setResult(RESULT_OK, reIntent);
    }
}
