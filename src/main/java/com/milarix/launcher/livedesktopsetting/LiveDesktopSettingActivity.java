/*
 * Shows the launcher's desktop settings screen from its own layout and keeps each on-screen switch
 * in step with stored preferences. onCreate binds views and makes this activity both the click and
 * the checked-change listener, then runs the inherited load, apply and summary steps. onClick and
 * onCheckedChanged send each widget id to the matching LauncherConfig or SdkHelper setter. A tap
 * on a whole row flips its switch, while a tap or change on the switch itself writes the value
 * directly. The default-launcher switch is re-read from SdkHelper on every resume and changed only
 * through a confirmation dialog or SdkHelper. Backup and restore extend the inherited ones by
 * copying shared-preferences files to and from the storage backup path.
 */
package com.milarix.launcher.livedesktopsetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.commonui.CommonDialog;
import com.milarix.launcher.lqwidget.LqWidgetManager;
import com.milarix.launcher.sdk.SdkHelper;
import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.desktopsetting.LFChooseEnterDrawerTransitionActivity;
import com.milarix.launcherframework.desktopsetting.LFChooseNatureEffectActivity;
import com.milarix.launcherframework.desktopsetting.LFDesktopSettingActivity;
import com.milarix.launcherframework.desktopsetting.view.SwitchButton;
import com.milarix.launcherframework.desktopsetting.view.TemperatureSwitchButton;
import com.milarix.launcherframework.logcat.CrashLogger;
import com.milarix.launcherframework.utils.FileUtils;
import com.milarix.launcherframework.utils.ReflectUtils;
import com.milarix.launcherframework.utils.StorageUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.File;
import java.io.IOException;

import lf.launcher.R;

public class LiveDesktopSettingActivity extends LFDesktopSettingActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Not tied to a stored preference: its checked state mirrors SdkHelper.isDefaultLauncher and
     * is set in onResume and checkDefaultLauncher. bindViews dereferences it without a null check,
     * so the layout must contain it.
     */
    private SwitchButton defaultLauncherSwitch;
    
    /**
     * Row around the icon-shadow switch; a tap on it flips the switch and stores the new value.
     */
    protected View iconShadowLayout;

    /**
     * Checked means Fahrenheit: it is loaded from SdkHelper.isFahrenheit and saved through
     * SdkHelper.setFahrenheit.
     */
    protected TemperatureSwitchButton temperatureSwitch;
    private SwitchButton iconShadowSwitch;
    protected View temperatureLayout;
    /**
     * Filled by updateTemperatureUnitText with a prefix string followed by the current unit
     * string.
     */
    protected TextView currentTemperatureUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view that bindViews uses without a null check must exist in this layout.
        setContentView(R.layout.live_desktop_settings);
        
        // bindViews runs before the inherited steps so that the fields it assigns, including the
        // summary views, are already set when those steps run.
        bindViews();

        loadSettings();

        applySettings();

        updateSummaries();

        onSettingsReady();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // Only ever makes the badge visible, so a badge shown on an earlier resume is left as it
        // is.
        refreshUpdateBadge();
        sendBroadcast(new Intent("com.nqmobile.action.FORCE_HIDE"));
        
        // Re-reading here, rather than keeping the state from the last tap, makes the switch match
        // SdkHelper's answer each time the screen comes back to the foreground.
        if(SdkHelper.isDefaultLauncher(LiveDesktopSettingActivity.this)){
            defaultLauncherSwitch.setChecked(true);
        }else{
            defaultLauncherSwitch.setChecked(false);
        }
        
    }
    
    /**
     * Called from both the row and the switch click. If this launcher is already the default, the
     * switch is forced back to checked, since a tap may have unchecked it, and a dialog asks
     * whether to clear the default. OK clears it and unchecks the switch, while Cancel only logs
     * and closes, leaving it checked. Otherwise the switch is reset to unchecked and
     * SdkHelper.setDefaultLauncher is called; the switch turns on only once onResume sees the new
     * state.
     */
    private void checkDefaultLauncher(){
        Log.i("gqf", "checkDefaultLauncher");
        if(SdkHelper.isDefaultLauncher(LiveDesktopSettingActivity.this)){
            SdkHelper.logEvent(LiveDesktopSettingActivity.this, 0, "3405", "", 0, "");
            defaultLauncherSwitch.setChecked(true);
            final CommonDialog clearDialog = new CommonDialog(LiveDesktopSettingActivity.this, R.style.commonDialogBackground);
            clearDialog.a(R.string.clear_default_launcher, R.string.clear_default_launcher_msg);
            clearDialog.a(R.string.lq_commonui_dialog_string_ok_action, new CommonDialog.OkClickListener() {
                
                @Override
                public void onClick(View v) {
                    SdkHelper.clearDefaultLauncher(LiveDesktopSettingActivity.this);
                    SdkHelper.logEvent(LiveDesktopSettingActivity.this, 0, "3406", "", 0, "");
                    defaultLauncherSwitch.setChecked(false);
                    clearDialog.dismiss();
                }
            });
            
            clearDialog.a(R.string.lq_commonui_dialog_string_cancel_action, new CommonDialog.CancelClickListener() {
                
                @Override
                public void onClick(View v) {
                    SdkHelper.logEvent(LiveDesktopSettingActivity.this, 0, "3407", "", 0, "");
                    clearDialog.dismiss();
                }
            });
            clearDialog.show();
        }else{
            defaultLauncherSwitch.setChecked(false);
            
            SdkHelper.setDefaultLauncher(LiveDesktopSettingActivity.this);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Any exception thrown by the inherited back handling is only printed, not propagated.
        if (id == R.id.live_settings_back) {
            try{
                super.onBackPressed();
            }catch(Exception e){
                e.printStackTrace();
            }
        } else if (id == R.id.live_settings_key_backup) {
            backupDesktop();
        } else if (id == R.id.live_settings_key_restore) {
            restoreDesktop();
        } else if (id == R.id.live_settings_restore_defaults_layout) {
            restoreDefaults();
        } else if (id == R.id.live_settings_check_update_layout){
            SdkHelper.checkUpdate(this);
        } else if (id == R.id.live_settings_screen_circularly_layout) {
            // For the screen-circularly, wallpaper-scroll, temperature and icon-shadow rows, a tap
            // anywhere on the row flips the switch, so it acts like a tap on the switch itself.
            if (screenCircularlySwitch != null) {
                if (screenCircularlySwitch.isChecked()) {
                    screenCircularlySwitch.setChecked(false);
                }else{
                    screenCircularlySwitch.setChecked(true);
                }
            }
            // Stores the state after the flip: for example, a switch that was off is set to true
            // and true is stored.
            LauncherConfig.setScreenCircularly(this, screenCircularlySwitch.isChecked());
        } else if (id == R.id.lf_settings_screen_circularly_switch) {
            // Direct switch clicks reach this branch because bindViews registers this activity as
            // the switch's click listener; onCheckedChanged writes the same value for the same id.
            LauncherConfig.setScreenCircularly(this, screenCircularlySwitch.isChecked());
        } else if (id == R.id.lf_settings_wallpaper_scroll_switch) {
            LauncherConfig.setWallpaperScroll(this, wallpaperScrollSwitch.isChecked());
        } else if (id == R.id.live_settings_wallpaper_scroll_layout) {
            // Unlike the other rows, this branch only flips the switch and makes no LauncherConfig
            // call; the stored value is written by onCheckedChanged or by the direct switch-click
            // branch.
            if (wallpaperScrollSwitch != null) {
                if (wallpaperScrollSwitch.isChecked()) {
                    wallpaperScrollSwitch.setChecked(false);
                }else{
                    wallpaperScrollSwitch.setChecked(true);
                }
            }
        } else if (id == R.id.live_settings_temperature_layout) {
            if (temperatureSwitch != null) {
                if (temperatureSwitch.isChecked()) {
                    temperatureSwitch.setChecked(false);
                }else{
                    temperatureSwitch.setChecked(true);
                }
            }
            // After the flip, the unit is saved, the label is refreshed and the widget is
            // notified, in that order.
            applyTemperatureUnit();
        } else if (id == R.id.lf_settings_screen_temperature_switch) {
            applyTemperatureUnit();
        } else if (id == R.id.live_settings_enterdrawer_transition_layout) {
            Intent enterDrawerTransitionIntent = new Intent(this, LFChooseEnterDrawerTransitionActivity.class);
            // Each picker is opened for a result with its own request code, 105 for the drawer
            // transition and 106 for the nature effect.
            startActivityForResult(enterDrawerTransitionIntent, 105);
        } else if (id == R.id.live_settings_nature_effect_id_layout) {
            Intent natureEffectIntent = new Intent(this, LFChooseNatureEffectActivity.class);
            startActivityForResult(natureEffectIntent, 106);
           
        } else if (id == R.id.live_settings_icon_shadow_button_layout) {
            if (iconShadowSwitch != null) {
                if (iconShadowSwitch.isChecked()) {
                    iconShadowSwitch.setChecked(false);
                }else{
                    iconShadowSwitch.setChecked(true);
                }
            }
            LauncherConfig.setIconShadow(this, iconShadowSwitch.isChecked());
        }  else if (id == R.id.live_settings_icon_shadow_button) {
            LauncherConfig.setIconShadow(this, iconShadowSwitch.isChecked());
        } else if (id == R.id.live_settings_default_desktop_layout) {
            // Runs the same default-launcher check as the switch, but without logging the 3404
            // event first.
            checkDefaultLauncher();
        }


    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        
        // Fires for the switch ids only; each branch reads the switch's current state rather than
        // the isChecked argument, which gives the same value.
        if (id == R.id.lf_settings_screen_circularly_switch) {
            LauncherConfig.setScreenCircularly(this, screenCircularlySwitch.isChecked());
        } else if (id == R.id.lf_settings_wallpaper_scroll_switch) {
            LauncherConfig.setWallpaperScroll(this, wallpaperScrollSwitch.isChecked());
        } else if (id == R.id.lf_settings_icon_shadow_button_switch) {
            LauncherConfig.setIconShadow(this, iconShadowSwitch.isChecked());
        } else if (id == R.id.lf_settings_screen_temperature_switch) {
            // Only the flag is saved here; the unit label and the widget notice are updated only
            // on the click paths through applyTemperatureUnit.
            SdkHelper.setFahrenheit(LiveDesktopSettingActivity.this, temperatureSwitch.isChecked());
        }
    }
    
    /**
     * The layout is set directly in onCreate, so all four layout-id hooks of the base class return
     * 0.
     */
    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected int getFooterLayoutId() {
        return 0;
    }

    /**
     * Each lookup is null-checked so that a layout may leave out optional rows; the
     * default-launcher switch is the exception. Listeners are set before the initial setChecked,
     * so any change callback fired by that call writes back the value just read.
     */
    private void bindViews() {
        temperatureLayout = findViewById(R.id.live_settings_temperature_layout);
        if (temperatureLayout != null) {
            temperatureLayout.setOnClickListener(this);
        }
        
        temperatureSwitch = findViewById(R.id.lf_settings_screen_temperature_switch);
        if (temperatureSwitch != null) {
            temperatureSwitch.setOnClickListener(this);
            temperatureSwitch.setOnCheckedChangeListener(this);
            temperatureSwitch.setChecked(SdkHelper.isFahrenheit(this));
        }

        currentTemperatureUnit = findViewById(R.id.live_settings_current_temperature_unit);
        if (currentTemperatureUnit != null) {
            // Runs only after temperatureSwitch is bound, because updateTemperatureUnitText reads
            // the switch's state and does not null-check it.
            updateTemperatureUnitText();
        }

        wallpaperScrollSwitch = findViewById(R.id.lf_settings_wallpaper_scroll_switch);

        if (wallpaperScrollSwitch != null) {
            wallpaperScrollSwitch.setOnClickListener(this);
            wallpaperScrollSwitch.setOnCheckedChangeListener(this);
            wallpaperScrollSwitch.setChecked(LauncherConfig.isWallpaperScroll(this));
        }

        wallpaperScrollLayout = findViewById(R.id.live_settings_wallpaper_scroll_layout);
        if (wallpaperScrollLayout != null) {
            wallpaperScrollLayout.setOnClickListener(this);
        }

        screenCircularlySwitch = findViewById(R.id.lf_settings_screen_circularly_switch);
        if (screenCircularlySwitch != null) {
            screenCircularlySwitch.setOnClickListener(this);
            screenCircularlySwitch.setOnCheckedChangeListener(this);
            screenCircularlySwitch.setChecked(LauncherConfig.isScreenCircularly(this));
        }

        screenCircularlyLayout = findViewById(R.id.live_settings_screen_circularly_layout);
        if (screenCircularlyLayout != null) {
            screenCircularlyLayout.setOnClickListener(this);
        }

        enterDrawerTransitionLayout = findViewById(R.id.live_settings_enterdrawer_transition_layout);
        if (enterDrawerTransitionLayout != null) {
            enterDrawerTransitionLayout.setOnClickListener(this);
        }

        natureEffectLayout = findViewById(R.id.live_settings_nature_effect_id_layout);
        if (natureEffectLayout != null) {
            natureEffectLayout.setOnClickListener(this);
        }

        iconShadowSwitch = findViewById(R.id.lf_settings_icon_shadow_button_switch);
        if (iconShadowSwitch != null) {
            iconShadowSwitch.setOnClickListener(this);
            iconShadowSwitch.setOnCheckedChangeListener(this);
            iconShadowSwitch.setChecked(LauncherConfig.isIconShadow(this));
        }
        iconShadowLayout = findViewById(R.id.live_settings_icon_shadow_button_layout);
        
        if (iconShadowLayout != null) {
            iconShadowLayout.setOnClickListener(this);
        }

        View setting_key_backup = findViewById(R.id.live_settings_key_backup);
        if (setting_key_backup != null) {
            setting_key_backup.setOnClickListener(this);
        }

        View setting_key_restore = findViewById(R.id.live_settings_key_restore);
        if (setting_key_restore != null) {
            setting_key_restore.setOnClickListener(this);
        }

        View setting_restore_defaults = findViewById(R.id.live_settings_restore_defaults_layout);
        if (setting_restore_defaults != null) {
            setting_restore_defaults.setOnClickListener(this);
        }

        View setting_key_check_update = findViewById(R.id.live_settings_check_update_layout);
        if (setting_key_check_update != null) {
            setting_key_check_update.setOnClickListener(this);
        }

        LinearLayout desktop_setting_back = findViewById(R.id.live_settings_back);
        if (desktop_setting_back != null) {
            desktop_setting_back.setOnClickListener(this);
        }
        RelativeLayout default_desktop = findViewById(R.id.live_settings_default_desktop_layout);
        if (default_desktop != null) {
            default_desktop.setOnClickListener(this);
        }
        
        // These inherited summary fields are assigned without null checks.
        keyBackupSummary = findViewById(R.id.live_settings_key_backup_summary);
        keyRestoreSummary = findViewById(R.id.live_settings_key_restore_summary);
        enterDrawerTransitionSummary = findViewById(R.id.live_settings_enterdrawer_transition_summary);
        natureEffectSummary = findViewById(R.id.live_settings_nature_effect_summary);
        
        defaultLauncherSwitch = findViewById(R.id.lf_settings_default_launcher);
        defaultLauncherSwitch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // The logged value is the switch state just after the tap, "1" or "0";
                // checkDefaultLauncher then overwrites that state with the real default-launcher
                // result.
                SdkHelper.logEvent(LiveDesktopSettingActivity.this, 0, "3404", "", 0,
                        defaultLauncherSwitch.isChecked() ? "1" : "0");
                checkDefaultLauncher();
            }
        });

    }

    @Override
    protected void backupSettingsFiles() {
        super.backupSettingsFiles();
        try {
            String backupXmlpath = StorageUtils.getBackupPath(this);
            //桌面顺序 
            FileUtils.copy((File) ReflectUtils.invokeMethod(this, "getSharedPrefsFile", new Class[]{String.class}, 
                    new Object[] {"launcher.self.order.config"}), new File(backupXmlpath, "launcher.self.order.config.xml"));
            //后台设置项
            FileUtils.copy((File) ReflectUtils.invokeMethod(this, "getSharedPrefsFile", new Class[]{String.class}, 
                    new Object[] {"launcher_config_preferences"}), new File(backupXmlpath, "launcher_config_preferences.xml"));
            //主题配置
            FileUtils.copy((File) ReflectUtils.invokeMethod(this, "getSharedPrefsFile", new Class[]{String.class}, 
                    new Object[] {"themeConfigFile"}), new File(backupXmlpath, "themeConfigFile.xml"));
        } catch (IOException e) {
            CrashLogger.logException("DesktopAction", e);
        }
    }
    
    @Override
    protected boolean restoreSettingsFiles() {
        try {
            FileUtils.copy(new File(StorageUtils.getBackupPath(this), "launcher.self.order.config.xml"), (File) ReflectUtils.invokeMethod(this, "getSharedPrefsFile", new Class[] {String.class},
                    new Object[] {"launcher.self.order.config"}));
             FileUtils.copy(new File(StorageUtils.getBackupPath(this), "launcher_config_preferences.xml"), (File) ReflectUtils.invokeMethod(this, "getSharedPrefsFile", new Class[] {String.class},
                             new Object[] {"launcher_config_preferences"}));
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return super.restoreSettingsFiles();
    }
    /**
     * Shows the badge only when SdkHelper reports an update; nothing in this class hides it again.
     */
    private void refreshUpdateBadge(){
        boolean haveUpdate = SdkHelper.hasUpdate(UIAndroidHelper.getContext());
        if( haveUpdate){
            findViewById(R.id.desksetting_screen_item_update_id).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * When the switch is checked the label reads the prefix string followed by the Fahrenheit
     * string, and otherwise the prefix followed by the Celsius string.
     */
    private void updateTemperatureUnitText(){
        if (temperatureSwitch.isChecked()) {
            currentTemperatureUnit.setText(getString(R.string.lf_settings_current_temperature_unit) + getString(R.string.lf_settings_temperature_FA));
        } else{
            currentTemperatureUnit.setText(getString(R.string.lf_settings_current_temperature_unit) + getString(R.string.lf_settings_temperature_CE));
        }
    }
    
    /**
     * If the widget manager finds no view for widget id 10004, a toast is shown instead. Otherwise
     * an action broadcast announces the unit change.
     */
    private void notifyTemperatureUnitChanged(){
        if (LqWidgetManager.getInstance().findWidgetView(10004) == null) {
            Toast.makeText(LiveDesktopSettingActivity.this, getString(R.string.lf_settings_temperature_add_toast), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent("com.milarix.lqwidget.view.WeatherHSLQWidgetView.temperatureUnitChange");
            sendBroadcast(intent);
        }
    }
    /**
     * The flag is saved before the label and the notice, so anything that reads SdkHelper after
     * the broadcast sees the new unit.
     */
    private void applyTemperatureUnit(){
        SdkHelper.setFahrenheit(LiveDesktopSettingActivity.this, temperatureSwitch.isChecked());

        updateTemperatureUnitText();

        notifyTemperatureUnitChanged();
    }
}
