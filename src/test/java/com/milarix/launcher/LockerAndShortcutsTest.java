/*
 * Robolectric tests of the locker store screen and of three shortcut activities, each started with
 * an ACTION_CREATE_SHORTCUT intent. The locker test walks one download through its states. A
 * cancel queues nothing and a download click queues one request. Restarts with that request
 * running, failed, or successful with the package installed then check how the screen reacts. The
 * steps share the download manager shadow and its request, so their order matters. The shortcut
 * test checks the result intent each shortcut hands back.
 */
package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.milarix.launcher.lovephonelocker.LFLockerStoreActivity;
import com.milarix.launcher.shortcut.ClearActivity;
import com.milarix.launcher.shortcut.DashFolderActivity;
import com.milarix.launcher.shortcut.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lf.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class LockerAndShortcutsTest {
    /**
     * Every screen is launched as a shortcut request, the locker included, and setup drives it to
     * resumed, so its onCreate decisions have already run.
     */
    private static Activity start(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type, new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
    }

    @Test
    public void lockerScreenDownloadsOrOpensTheStore() throws Exception {
        // Storage is marked mounted first because the download's destination lies on external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity locker = start(LFLockerStoreActivity.class);
        locker.findViewById(R.id.btn_cancel).performClick();
        assertTrue(locker.isFinishing());
        // Taken once from the first screen; the test reads every later request through this one
        // shadow.
        ShadowDownloadManager downloads = shadowOf(locker.getSystemService(DownloadManager.class));
        // A cancel closes the screen without queuing any download.
        assertEquals(0, downloads.getRequestCount());

        locker = start(LFLockerStoreActivity.class);
        locker.findViewById(R.id.btn_download).performClick();
        assertTrue(locker.isFinishing());
        // The download click queued request 0; its URI and destination show what the screen asked
        // for.
        DownloadManager.Request request = downloads.getRequest(0);
        // The expected destination: the app folder under LiveStore on external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "LiveStore/app/YOUR_APP_ID.apk");
        assertEquals("http://www.locker-partner.example/EntranceReturn/adUpload.html?id=138", shadowOf(request).getUri().toString());
        assertEquals(apk.getAbsolutePath(), shadowOf(request).getDestination().getPath());

        // Changing the recorded request's status is all the next screen sees when it starts; no
        // click is needed.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        locker = start(LFLockerStoreActivity.class);
        // While the download runs, the screen only toasts the downloading message and closes.
        assertEquals(locker.getString(R.string.lflocker_downloading), ShadowToast.getTextOfLatestToast());
        assertTrue(locker.isFinishing());

        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // A file is placed at the destination, so the failed case can be seen deleting it.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        assertTrue(start(LFLockerStoreActivity.class).isFinishing());
        assertFalse(apk.exists());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Successful, with the package recorded as installed: the screen closes without ever
        // showing its download button.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.mobi.screensaver.publish";
        shadowOf(locker.getPackageManager()).installPackage(installed);
        locker = start(LFLockerStoreActivity.class);
        assertTrue(locker.isFinishing());
        // A null button shows the screen finished before setting its layout.
        assertNull(locker.findViewById(R.id.btn_download));
    }

    @Test
    public void shortcutsAnswerCreateShortcut() {
        // Parallel arrays: index i gives each shortcut's class, label, icon drawable and the
        // action of the intent it launches.
        Class<?>[] types = {ClearActivity.class, DashFolderActivity.class, ThemeActivity.class};
        String[] names = {"Clear", "Dash folder", "Themes"};
        // DashFolderActivity and ThemeActivity share the ic_launcher_localtheme icon.
        String[] icons = {"ic_launcher_clear", "ic_launcher_localtheme", "ic_launcher_localtheme"};
        String[] actions = {"com.lqlauncher.clear", "com.lqlauncher.dashFolder", "com.lqlauncher.LocalTheme"};
        for (int i = 0; i < types.length; i++) {
            Activity shortcut = start(types[i].asSubclass(Activity.class));
            assertTrue(shortcut.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(shortcut).getResultCode());
            Intent result = shadowOf(shortcut).getResultIntent();
            assertEquals(names[i], result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            // The icon travels as a resource reference, checked by its full package:drawable/name
            // form.
            assertEquals("lf.launcher:drawable/" + icons[i], icon.resourceName);
            // The launch intent travels as a Parcelable extra and is cast back to read its action.
            assertEquals(actions[i], ((Intent) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
        }
    }
}
