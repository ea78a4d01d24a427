/*
 * Shows a download prompt for the lock-screen package com.mobi.screensaver.publish, or skips it.
 * If that package is already installed, onCreate opens the SDK store and closes. Otherwise it
 * builds an App record for the APK and asks SdkHelper for its download status: 1 or 2 shows the
 * lflocker_downloading toast and closes, 3 deletes the file at the App's path and closes, and any
 * other value shows the download dialog. Every path ends in finish(), including both dialog
 * buttons.
 */
package com.milarix.launcher.lovephonelocker;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.milarix.launcher.sdk.SdkHelper;
import com.milarix.launcherframework.android.BaseActivity;
import com.milarix.launcherframework.utils.AppUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.nqmobile.livesdk.modules.app.App;

import java.io.File;

import lf.launcher.R;

public class LFLockerStoreActivity extends BaseActivity implements View.OnClickListener
{
	private String storagePath;
	
	private App storeApp;

	private View cancelButton;
	private Button downloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content view is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (AppUtils.isInstalled(this, "com.mobi.screensaver.publish"))
		{
			SdkHelper.openStore(UIAndroidHelper.getActivityContext(), 1);
			finish();
			return;
		}
		// ensureStoreApp builds the APK file path from storagePath, so the path must be resolved
		// before the App record is created.
		resolveStoragePath();
		ensureStoreApp();
		int status = SdkHelper.getDownloadStatus(this, storeApp).getStatus();
		switch(status)
		{
		case 1:
		case 2:
			Toast.makeText(this, getString(R.string.lflocker_downloading), Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 3:
			AppUtils.delete(new File(storeApp.getFilePath()));
			finish();
			break;
		default:
			setContentView(R.layout.lq_lflocker_download);
			bindViews();
			break;
		}
	}
	
	private void bindViews()
	{
		cancelButton = findViewById(R.id.btn_cancel);
		downloadButton = findViewById(R.id.btn_download);
		cancelButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
	}

	/**
	 * storagePath is set only when external storage reports MEDIA_MOUNTED; otherwise it keeps its
	 * previous value, which is null on a fresh instance.
	 */
	private void resolveStoragePath()
	{
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}

	private void ensureStoreApp()
	{
		// Creates the record only once, so a repeat call from onClick keeps the same App instance
		// that was used for the status check.
		if(storeApp == null) {
			storeApp = new App();
			storeApp.setFilePath(storagePath + "/LiveStore/app/YOUR_APP_ID.apk");
			storeApp.setUrl("http://www.locker-partner.example/EntranceReturn/adUpload.html?id=138");
			storeApp.setName("YOUR_APP_ID");
			storeApp.setTitle("拉风锁屏");
			storeApp.setPackageName("com.mobi.screensaver.publish");
			storeApp.setSize(4490606L);
			storeApp.setType(2);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(R.id.btn_download == id)
		{
			if(storeApp == null) {
				// storeApp is normally created in onCreate.
				ensureStoreApp();
			}
			SdkHelper.startDownload(this, storeApp);
		}
		// Any click closes the dialog; a download click starts the SDK download before closing,
		// and cancel only closes.
		finish();
	}
}
