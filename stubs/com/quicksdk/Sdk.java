// Stand-in for QuickSDK's Sdk (channel SDK not served by any registry): init check, lifecycle logging and exit.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	private static void log(String what) {
		Log.d("QuickSDK", "Sdk." + what);
	}

	public void init(Activity activity, String productCode, String productKey) {
		log("init");
		// Only checks that both values are non-empty, while QuickSDK's init also contacts the
		// channel before notifying.
		if (!TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey)) {
			QuickSDK.getInstance().initNotifier.onSuccess();
		} else {
			QuickSDK.getInstance().initNotifier.onFailed("productCode or productKey is empty", "");
		}
	}

	public void onCreate(Activity activity) {
		log("onCreate");
	}

	public void onStart(Activity activity) {
		log("onStart");
	}

	public void onRestart(Activity activity) {
		log("onRestart");
	}

	public void onResume(Activity activity) {
		log("onResume");
	}

	public void onPause(Activity activity) {
		log("onPause");
	}

	public void onStop(Activity activity) {
		log("onStop");
	}

	public void onDestroy(Activity activity) {
		log("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("onActivityResult");
	}

	public void exit(Activity activity) {
		log("exit");
		QuickSDK.getInstance().exitNotifier.onSuccess();
	}
}
