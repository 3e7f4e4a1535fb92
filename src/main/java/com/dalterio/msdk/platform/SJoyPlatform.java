/*
 * Routes each PlatformCore request to an inherited method with an S suffix and passes the context
 * and parameters unchanged. Role creation, entering the game and upgrading all go to the same
 * submitRoleInfoS call, with nothing to tell them apart. The onDestroy, onResume, onPause and
 * onStop overrides call the base method first and then the matching floatWindow method; onDestroy
 * hides the window using floatContext.
 */
package com.dalterio.msdk.platform;

import android.content.Context;

import com.dalterio.msdk.control.PlatformCore;

import java.util.HashMap;

public class SJoyPlatform extends PlatformCore {

	@Override
	public void mInit(Context context) {
		doInitS(context);
	}

	@Override
	public void mUserLogin(Context context) {
		userLoginS(context);
	}

	@Override
	public void mUserSwitch(Context context) {
		userSwitchS(context);
	}
	@Override
	public void mExitGame(Context context) {
		exitGameS(context);
	}

	@Override
	public void mUserPay(Context context, HashMap<String, String> params) {
		userPayS(context, params);
	}

	@Override
	public void mRoleCreate(HashMap<String, String> params) {
		submitRoleInfoS(params);
	}

	@Override
	public void mRoleEnterGame(HashMap<String, String> params) {
		submitRoleInfoS(params);
	}

	@Override
	public void mRoleUpgrade(HashMap<String, String> params) {
		submitRoleInfoS(params);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		sendLog("SJoy平台销毁悬浮窗服务");
		floatWindow.hideFloat(floatContext);
	}
	@Override
	public void onResume() {
		super.onResume();
		floatWindow.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		floatWindow.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
		floatWindow.onStop();
	}
}
