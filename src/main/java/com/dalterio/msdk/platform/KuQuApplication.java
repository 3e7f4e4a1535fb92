/*
 * Application subclass whose startup is entirely the QuickSDK base application's.
 */
package com.dalterio.msdk.platform;

import com.quicksdk.QuickSdkApplication;

public class KuQuApplication extends QuickSdkApplication{
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
