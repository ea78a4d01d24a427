/*
 * Robolectric tests that drive the live desktop settings screen the way a user would, by clicking
 * its rows and switches, and then check the saved settings, toasts, broadcasts, started
 * activities, dialogs and summaries. Each test gets its own screen, built and brought to resumed
 * by the field initializers. The helpers look views up on whatever the activity field holds at
 * that moment, so reassigning it sends them to a new screen. Where a test changes state outside
 * the screen, it pauses and resumes the controller so the screen reads that state again.
 */
package com.milarix.launcher.livedesktopsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher.sdk10.Launcher;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcher.lqwidget.WidgetLoader;
import com.milarix.launcher.lqwidget.WidgetLoaderTest;
import com.milarix.launcher.sdk.SdkHelper;
import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.desktopsetting.LFChooseEnterDrawerTransitionActivity;
import com.milarix.launcherframework.desktopsetting.LFChooseNatureEffectActivity;
import com.milarix.launcherframework.utils.StorageUtils;
import com.nqmobile.livesdk.LiveSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lf.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class LiveDesktopSettingActivityTest {
    /**
     * JUnit makes a new test instance for every test method, so every test starts from a freshly
     * set-up screen. The setup call runs the activity up to resumed, so its views exist before the
     * first tap.
     */
    private ActivityController<LiveDesktopSettingActivity> controller = Robolectric.buildActivity(LiveDesktopSettingActivity.class).setup();
    /**
     * Left non-final so a test can swap in a second screen. The controller still drives the first
     * screen only.
     */
    private LiveDesktopSettingActivity activity = controller.get();

    /**
     * performClick runs the view's click listener at once, on the test thread. If the id is not in
     * the current layout, this throws a NullPointerException.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The view must be a CompoundButton; if it is not, the cast throws.
     */
    private boolean checked(int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the first child of the chooser's content frame and casts it to ListView. This works
     * only while the chooser's content root is the list itself.
     */
    private static ListView listOf(Activity chooser) {
        return (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Defaults, as the other tests show: screen circularly is off, wallpaper scroll is on and icon
     * shadow is on. Circularly taps once and ends on; scroll taps once and ends off; shadow flips
     * three times (row, switch, switch): on, off, on, off.
     */
    @Test
    public void rowsAndSwitchesFlipAndSaveTheirSettings() {
        tap(R.id.live_settings_screen_circularly_layout);
        tap(R.id.live_settings_wallpaper_scroll_layout);
        tap(R.id.live_settings_icon_shadow_button_layout);
        tap(R.id.lf_settings_icon_shadow_button_switch);
        tap(R.id.lf_settings_icon_shadow_button_switch);

        assertTrue(LauncherConfig.isScreenCircularly(activity));
        assertFalse(LauncherConfig.isWallpaperScroll(activity));
        assertFalse(LauncherConfig.isIconShadow(activity));
        // A second screen built from saved state shows whether the flips were persisted rather
        // than only drawn on the switches.
        activity = Robolectric.buildActivity(LiveDesktopSettingActivity.class).setup().get();
        assertTrue(checked(R.id.lf_settings_screen_circularly_switch));
        assertFalse(checked(R.id.lf_settings_wallpaper_scroll_switch));
        assertFalse(checked(R.id.lf_settings_icon_shadow_button_switch));
    }

    /**
     * The first tap goes from Celsius to Fahrenheit and shows the add toast. The second tap goes
     * back to Celsius after a weather widget view exists, and the test expects the unit-change
     * action as the second broadcast the application sent.
     */
    @Test
    public void temperatureTapFlipsTheUnitAndTellsTheWeatherWidget() {
        tap(R.id.live_settings_temperature_layout);
        assertTrue(SdkHelper.isFahrenheit(activity));
        assertTrue(text(R.id.live_settings_current_temperature_unit).endsWith("°F"));
        assertEquals(activity.getString(R.string.lf_settings_temperature_add_toast), ShadowToast.getTextOfLatestToast());

        // The id 10004 is the one the bundled weather widget carries in WidgetLoaderTest. Naming
        // TestPlugin lets the view be built from the test class path, with no widget package at
        // the made-up folder.
        WidgetInfo weather = new WidgetInfo(10004, "Weather");
        weather.dirPath = "/none/";
        weather.pluginSrc = "p.apk";
        weather.pluginMainClass = WidgetLoaderTest.TestPlugin.class.getName();
        // The returned view is not kept. The call matters because it registers the view with
        // LqWidgetManager, as WidgetLoaderTest shows through findWidgetView.
        WidgetLoader.createWidgetView(weather);
        tap(R.id.live_settings_temperature_layout);
        assertFalse(SdkHelper.isFahrenheit(activity));
        assertTrue(text(R.id.live_settings_current_temperature_unit).endsWith("°C"));
        // getBroadcastIntents lists every broadcast sent during the test, in order. Index 1 is the
        // second one.
        Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(1);
        assertEquals("com.milarix.lqwidget.view.WeatherHSLQWidgetView.temperatureUnitChange", sent.getAction());
    }

    /**
     * There are two paths. While this launcher is not the default, tapping the row opens the
     * system home settings. Once it is the default, the row asks for confirmation (Cancel keeps
     * it), and the switch asks to clear the preference (OK clears it, with no activity started).
     */
    @Test
    public void defaultLauncherOpensTheChooserOrClearsThePreference() {
        tap(R.id.live_settings_default_desktop_layout);
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // Makes the Launcher activity the preferred handler for the home intent, with no list of
        // competing components.
        activity.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(activity, Launcher.class));
        // The switch is expected to pick up the new preferred-activity state only when the screen
        // resumes.
        controller.pause().resume();
        assertTrue(checked(R.id.lf_settings_default_launcher));
        tap(R.id.live_settings_default_desktop_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In the CommonDialog stub, button2 is Cancel and button1 is OK.
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SdkHelper.isDefaultLauncher(activity));

        tap(R.id.lf_settings_default_launcher);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertFalse(SdkHelper.isDefaultLauncher(activity));
        assertFalse(checked(R.id.lf_settings_default_launcher));
        // getNextStartedActivity takes intents off a queue, and the home-settings intent was
        // already taken above. So null here means clearing the default started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The flow is: restore with no backup only toasts. A backup then copies the preference files
     * into the backup folder and stamps the summary. Restore then brings back the backed-up value,
     * both in storage and on the switch.
     */
    @Test
    public void backupAndRestoreCarryTheSettingsFiles() {
        tap(R.id.live_settings_key_restore);
        assertEquals(activity.getString(R.string.lf_settings_no_backup), ShadowToast.getTextOfLatestToast());
        assertFalse(LauncherConfig.isScreenCircularly(activity));

        tap(R.id.live_settings_screen_circularly_layout);
        tap(R.id.live_settings_key_backup);
        // The expected name is that of a SharedPreferences XML file, so the backup copies the
        // preference files by file name.
        assertTrue(new File(StorageUtils.getBackupPath(activity), "launcher_config_preferences.xml").exists());
        assertTrue(text(R.id.live_settings_key_backup_summary).startsWith("Last backup: "));

        tap(R.id.live_settings_screen_circularly_layout);
        assertFalse(LauncherConfig.isScreenCircularly(activity));
        tap(R.id.live_settings_key_restore);
        assertEquals(activity.getString(R.string.lf_settings_restore_done), ShadowToast.getTextOfLatestToast());
        assertTrue(LauncherConfig.isScreenCircularly(activity));
        assertTrue(checked(R.id.lf_settings_screen_circularly_switch));
    }

    /**
     * The assertion holds only if the backup copies launcher_config_preferences.xml before
     * themeConfigFile.xml and stops at the first copy that fails, without throwing out of the
     * click.
     */
    @Test
    public void aFailingCopyEndsTheBackupWithoutACrash() {
        // commit writes the theme preferences file now, so there is a second file the backup would
        // copy next.
        activity.getSharedPreferences("themeConfigFile", Context.MODE_PRIVATE).edit().putString("theme", "blue").commit();
        tap(R.id.live_settings_screen_circularly_layout);
        File backup = new File(StorageUtils.getBackupPath(activity));
        // mkdirs puts a directory where the config file copy must go, so writing that copy fails.
        new File(backup, "launcher_config_preferences.xml").mkdirs();

        tap(R.id.live_settings_key_backup);

        assertFalse(new File(backup, "themeConfigFile.xml").exists());
    }

    /**
     * After restoring defaults, circularly goes back to off and icon shadow back to on. So
     * defaults are written back, not just the switches redrawn.
     */
    @Test
    public void restoreDefaultsResetsTheSwitches() {
        tap(R.id.live_settings_screen_circularly_layout);
        tap(R.id.live_settings_icon_shadow_button_layout);
        tap(R.id.live_settings_restore_defaults_layout);
        assertFalse(checked(R.id.lf_settings_screen_circularly_switch));
        assertTrue(checked(R.id.lf_settings_icon_shadow_button_switch));
        assertFalse(LauncherConfig.isScreenCircularly(activity));
    }

    /**
     * With no update, the check toasts "none" and the badge stays GONE. With the LiveSdk flag set,
     * the check toasts "found" and the badge becomes VISIBLE.
     */
    @Test
    public void checkUpdateAnswersAndTheBadgeFollowsIt() {
        tap(R.id.live_settings_check_update_layout);
        assertEquals(activity.getString(R.string.lf_settings_update_none), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.desksetting_screen_item_update_id).getVisibility());

        // The pause and resume let the screen read the new flag before the check row is tapped.
        LiveSdk.setUpdateAvailable(true);
        controller.pause().resume();
        tap(R.id.live_settings_check_update_layout);
        // The LiveSdk stub keeps this flag in a static field that other tests share. It is cleared
        // before the assertions, so a failing assertion cannot leave it set.
        LiveSdk.setUpdateAvailable(false);
        assertEquals(activity.getString(R.string.lf_settings_update_found), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.desksetting_screen_item_update_id).getVisibility());
    }

    /**
     * For each chooser row, the loop does the following. It checks the tap starts that chooser for
     * a result. It builds the chooser from that same intent and picks item 2, which must finish
     * the chooser with RESULT_OK. It hands the result back, and expects the picked name in the
     * row's summary. Finally, a new chooser must show item 2 checked, which proves the pick was
     * saved.
     */
    @Test
    public void choosersSaveThePickAndTheSummaryShowsIt() {
        int[][] rows = {
            {R.id.live_settings_enterdrawer_transition_layout, R.id.live_settings_enterdrawer_transition_summary, 105},
            {R.id.live_settings_nature_effect_id_layout, R.id.live_settings_nature_effect_summary, 106}};
        String[] picked = {"Slide up", "Rain"};
        Class<?>[] choosers = {LFChooseEnterDrawerTransitionActivity.class, LFChooseNatureEffectActivity.class};
        for (int i = 0; i < 2; i++) {
            tap(rows[i][0]);
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(choosers[i].getName(), started.getComponent().getClassName());
            // asSubclass turns the Class<?> into a Class of Activity so it can be passed to
            // buildActivity.
            Activity chooser = Robolectric.buildActivity(choosers[i].asSubclass(Activity.class), started).setup().get();
            ListView list = listOf(chooser);
            // The arguments are no view, position 2 and id 2, which is the third entry of the
            // list.
            list.performItemClick(null, 2, 2);
            assertTrue(chooser.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
            // Robolectric does not pass a finished activity's result back to its caller by itself,
            // so the test delivers it with null data. The summary must therefore come from the
            // saved pick, not from the result intent.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
            assertEquals(picked[i], text(rows[i][1]));
            // A fresh chooser built from the same intent has to find the saved pick on its own.
            chooser = Robolectric.buildActivity(choosers[i].asSubclass(Activity.class), started).setup().get();
            assertEquals(2, listOf(chooser).getCheckedItemPosition());
        }
    }

    @Test
    public void backClosesTheScreen() {
        tap(R.id.live_settings_back);
        assertTrue(activity.isFinishing());
    }
}
