/*
 * Carries the desktop settings screen's state between LauncherConfig and the views a subclass
 * binds; every bound view is optional and null-checked. loadSettings copies the booleans out of
 * preferences, applySettings pushes them into the switches, and updateSummaries writes the chosen
 * transition, the nature effect and the backup details into text views. reloadSettings runs these
 * three in that order after a restore or a reset. Subclasses copy the files for backup and
 * restore, and this class refreshes the display afterwards.
 */
package com.milarix.launcherframework.desktopsetting;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.milarix.launcherframework.android.BaseActivity;
import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.desktopsetting.view.SwitchButton;
import com.milarix.launcherframework.utils.ReflectUtils;
import com.milarix.launcherframework.utils.StorageUtils;

import java.io.File;

import lf.launcher.R;

/**
 * Base of the desktop settings screen: shows LauncherConfig's values in the switches and summaries
 * that the subclass binds, backs the settings files up and restores them, and shows the choosers'
 * picks when they return.
 */
public abstract class LFDesktopSettingActivity extends BaseActivity {
    protected SwitchButton screenCircularlySwitch;
    protected SwitchButton wallpaperScrollSwitch;
    protected View screenCircularlyLayout;
    protected View wallpaperScrollLayout;
    protected View enterDrawerTransitionLayout;
    protected View natureEffectLayout;
    protected TextView keyBackupSummary;
    protected TextView keyRestoreSummary;
    protected TextView enterDrawerTransitionSummary;
    protected TextView natureEffectSummary;

    /**
     * Cached by loadSettings, so applySettings can set the switches without reading preferences
     * again.
     */
    private boolean screenCircularly;
    private boolean wallpaperScroll;
    private boolean iconShadow;

    /**
     * The four layout ids a subclass supplies: the whole screen, its header, each row and its
     * footer.
     */
    protected abstract int getContentLayoutId();

    protected abstract int getHeaderLayoutId();

    protected abstract int getItemLayoutId();

    protected abstract int getFooterLayoutId();

    protected void loadSettings() {
        screenCircularly = LauncherConfig.isScreenCircularly(this);
        wallpaperScroll = LauncherConfig.isWallpaperScroll(this);
        iconShadow = LauncherConfig.isIconShadow(this);
    }

    protected void applySettings() {
        if (screenCircularlySwitch != null) {
            screenCircularlySwitch.setChecked(screenCircularly);
        }
        if (wallpaperScrollSwitch != null) {
            wallpaperScrollSwitch.setChecked(wallpaperScroll);
        }
        // The icon-shadow switch is found by id on each call rather than held in a field, so any
        // layout with that id gets it, and a layout without it is skipped.
        CompoundButton iconShadowSwitch = findViewById(R.id.lf_settings_icon_shadow_button_switch);
        if (iconShadowSwitch != null) {
            iconShadowSwitch.setChecked(iconShadow);
        }
    }

    protected void updateSummaries() {
        if (enterDrawerTransitionSummary != null) {
            // The stored index picks the label directly, so it must be a valid position of the
            // array, as the chooser screens save.
            enterDrawerTransitionSummary.setText(getResources().getStringArray(R.array.lf_enter_drawer_transitions)
                    [LauncherConfig.getEnterDrawerTransition(this)]);
        }
        if (natureEffectSummary != null) {
            natureEffectSummary.setText(getResources().getStringArray(R.array.lf_nature_effects)
                    [LauncherConfig.getNatureEffect(this)]);
        }
        // The backup summaries look only at the copy of the launcher preferences, whatever other
        // files subclasses back up.
        File backup = getBackupFile();
        if (keyBackupSummary != null) {
            // Whether the copy exists decides the text: its last-modified time in the yyyy-MM-dd
            // HH:mm pattern, or the no-backup message.
            keyBackupSummary.setText(backup.exists()
                    ? getString(R.string.lf_settings_backup_summary, DateFormat.format("yyyy-MM-dd HH:mm", backup.lastModified()))
                    : getString(R.string.lf_settings_no_backup));
        }
        if (keyRestoreSummary != null) {
            // Names the backup folder, the copy's parent, even before any backup exists;
            // getBackupPath has already made that folder.
            keyRestoreSummary.setText(getString(R.string.lf_settings_restore_summary, backup.getParent()));
        }
    }

    /** Called once the screen shows its settings; a hook for subclasses. */
    protected void onSettingsReady() {
    }

    protected void backupDesktop() {
        // The summaries refresh after the copy, so the backup time shown is the new file's.
        backupSettingsFiles();
        updateSummaries();
    }

    /** Subclasses copy their settings files to StorageUtils.getBackupPath. */
    protected void backupSettingsFiles() {
    }

    protected void restoreDesktop() {
        // On false, the in-memory settings and the views stay as they were, and only the no-backup
        // toast appears.
        if (restoreSettingsFiles()) {
            reloadSettings();
            Toast.makeText(this, R.string.lf_settings_restore_done, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.lf_settings_no_backup, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after subclasses have copied their files back: answers whether the backup held the
     * launcher's settings, and has them read again from the restored file.
     */
    protected boolean restoreSettingsFiles() {
        // Only the launcher preferences' copy decides success; without it nothing is reloaded,
        // even if subclasses restored other files.
        if (!getBackupFile().exists()) {
            return false;
        }
        // The preferences are held in memory: reload them from the file now on disk.
        ReflectUtils.invokeMethod(LauncherConfig.getPreferences(this), "startLoadFromDisk");
        return true;
    }

    protected void restoreDefaults() {
        // Clearing commits at once, so reloadSettings then reads every default: screen circularly
        // off, wallpaper scroll and icon shadow on, and both choices at index 0.
        LauncherConfig.restoreDefaults(this);
        reloadSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK under request code 105 or 106 refreshes the summaries; a chooser closed
        // with back leaves them alone.
        if (resultCode == RESULT_OK && (requestCode == 105 || requestCode == 106)) {
            updateSummaries();
        }
    }

    /**
     * Order matters: the switches must be set from values loadSettings has just read, not from
     * stale fields.
     */
    private void reloadSettings() {
        loadSettings();
        applySettings();
        updateSummaries();
    }

    private File getBackupFile() {
        // The copy keeps the preferences file's own name, launcher_config_preferences.xml, inside
        // the backup folder.
        return new File(StorageUtils.getBackupPath(this), LauncherConfig.PREFERENCES_NAME + ".xml");
    }
}
