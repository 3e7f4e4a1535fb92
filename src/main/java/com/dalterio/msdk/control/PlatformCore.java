/*
 * Base class for channel platforms. SJoyMSDK creates a subclass by reflection, calls setUp, and
 * then sends each game call to an m-hook. The hooks here only log, so a subclass overrides the
 * ones it serves, often by calling the ...S helpers. Those helpers drive SJoySdkCore and turn its
 * results into SJoyMsdkCallback calls. doInitS must run before the other helpers, because it sets
 * floatWindow and the switch callback they use.
 */
package com.dalterio.msdk.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalterio.msdk.AppConfig;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.interfaces.LoginCallback;
import com.dalterio.sdk.app.SJoySdkCore;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.model.bean.SubmitRoleBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A platform that SJoyMSDK loads by the class name in the config. The m-hooks only log here; a
 * platform overrides the ones it serves. The ...S helpers run a flow on the SJoy SDK.
 */
public abstract class PlatformCore {
	private AppConfig config;
	private String appKey;
	private SJoyMsdkCallback callback;
	/**
	 * Built by doInitS and used both for switch notices from the SDK, including the float ball,
	 * and by userSwitchS.
	 */
	private SdkActionCallback switchCallback;
	protected SJoySdkCore floatWindow;
	protected Context floatContext;

	public void setUp(AppConfig config, String appKey, SJoyMsdkCallback callback) {
		this.config = config;
		this.appKey = appKey;
		this.callback = callback;
	}

	public SJoyMsdkCallback getPlatformCallBack() {
		return callback;
	}

	public AppConfig getPlatformConfig() {
		return config;
	}

	public void sendLog(String msg) {
		Log.d("SJoyMSDK", msg);
	}

	/**
	 * The map as a JSON object, with the app key that every platform server request carries.
	 */
	public String mapToJson(HashMap<String, String> params) {
		// The map is copied into the object, so the caller's params stay unchanged.
		JSONObject json = new JSONObject(params);
		try {
			// A null value removes the key, so app_key is left out if setUp has not run. For
			// example, {role=5} with key k becomes {"role":"5","app_key":"k"}.
			json.put("app_key", appKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Reads the platform token out of the platform server's login answer.
	 */
	public void mLoginSuccess(String msgstr, LoginCallback loginCallback) {
		String token = null;
		try {
			// A missing token gives "" and malformed JSON leaves it null; both go to onFail.
			// {"token":"t9"} passes a Bundle with token=t9.
			token = new JSONObject(msgstr).optString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(token)) {
			loginCallback.onFail("no token in " + msgstr);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		loginCallback.onSuccess(bundle);
	}

	/**
	 * Sends one result to the game's switch or login callback, since both flows use the same login
	 * dialog.
	 */
	public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
		if (isSwitch) {
			callback.onUserSwitchSuccess(bundle);
		} else {
			callback.onLoginSuccess(bundle);
		}
	}

	public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
		if (isSwitch) {
			callback.onUserSwitchFail(msg);
		} else {
			callback.onLoginFail(msg);
		}
	}

	public void mInit(Context context) {
		sendLog("mInit");
	}

	public void mUserLogin(Context context) {
		sendLog("mUserLogin");
	}

	public void mUserSwitch(Context context) {
		sendLog("mUserSwitch");
	}

	public void mUserPay(Context context, HashMap<String, String> params) {
		sendLog("mUserPay " + params);
	}

	public void mExitGame(Context context) {
		sendLog("mExitGame");
	}

	public void mRoleCreate(HashMap<String, String> params) {
		sendLog("mRoleCreate " + params);
	}

	public void mRoleEnterGame(HashMap<String, String> params) {
		sendLog("mRoleEnterGame " + params);
	}

	public void mRoleUpgrade(HashMap<String, String> params) {
		sendLog("mRoleUpgrade " + params);
	}

	public void mOnStart() {
		sendLog("mOnStart");
	}

	public void mOnRestart() {
		sendLog("mOnRestart");
	}

	public void mOnResume() {
		sendLog("mOnResume");
	}

	public void mOnPause() {
		sendLog("mOnPause");
	}

	public void mOnStop() {
		sendLog("mOnStop");
	}

	public void mOnDestroy() {
		sendLog("mOnDestroy");
	}

	public void mOnNewIntent(Intent intent) {
		sendLog("mOnNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sendLog("onActivityResult " + requestCode + " " + resultCode);
	}

	/**
	 * These lifecycle entry points call the m-hooks, so a subclass can override either layer.
	 */
	public void onResume() {
		mOnResume();
	}

	public void onPause() {
		mOnPause();
	}

	public void onStop() {
		mOnStop();
	}

	public void onDestroy() {
		mOnDestroy();
	}

	/**
	 * Starts the SJoy SDK with the config's app id. Its logout and switch callbacks, the latter
	 * also used by the float ball, report to the game.
	 */
	public void doInitS(Context context) {
		floatContext = context;
		floatWindow = SJoySdkCore.getInstance();
		floatWindow.init(context, config.getApp_id(), new ResultCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				callback.onInitSuccess();
			}

			@Override
			public void onFail(String msg) {
				callback.onInitFail(msg);
			}
		});
		floatWindow.setUserLogoutCallback(new ResultCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				callback.onLogoutSuccess();
			}

			@Override
			public void onFail(String msg) {
				callback.onLogoutFail(msg);
			}
		});
		switchCallback = new SdkActionCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				handleLoginAndSwitchCallbackBundle(true, bundle);
			}

			@Override
			public void onFailed(String msg) {
				handleLoginAndSwitchCallbackFail(true, msg);
			}

			@Override
			public void onCancel(String msg) {
				// A cancelled switch reports the fixed text "switch_cancel" and drops the SDK's
				// message, while a cancelled login passes its message through.
				callback.onUserSwitchFail("switch_cancel");
			}
		};
		floatWindow.setUserSwitchCallback(switchCallback);
	}

	public void userLoginS(Context context) {
		floatWindow.userLogin(context, new SdkActionCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				handleLoginAndSwitchCallbackBundle(false, bundle);
			}

			@Override
			public void onFailed(String msg) {
				handleLoginAndSwitchCallbackFail(false, msg);
			}

			// Cancel and failure both reach the game as onLoginFail.
			@Override
			public void onCancel(String msg) {
				handleLoginAndSwitchCallbackFail(false, msg);
			}
		});
	}

	public void userSwitchS(Context context) {
		floatWindow.userSwitch(context, switchCallback);
	}

	public void exitGameS(Context context) {
		floatWindow.userExit(context, new SdkActionCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				callback.onExitGameSuccess();
			}

			@Override
			public void onFailed(String msg) {
				// Failure and cancel both become onExitGameFail, which carries no message.
				callback.onExitGameFail();
			}

			@Override
			public void onCancel(String msg) {
				callback.onExitGameFail();
			}
		});
	}

	public void userPayS(Context context, HashMap<String, String> params) {
		floatWindow.userPay(context, new PayInfoBean(params), new SdkActionCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				callback.onPaySuccess(bundle);
			}

			@Override
			public void onFailed(String msg) {
				callback.onPayFail(msg);
			}

			@Override
			public void onCancel(String msg) {
				// Cancel also becomes onPayFail, with the SDK's message.
				callback.onPayFail(msg);
			}
		});
	}

	/**
	 * Reports the role to the SJoy server and keeps it on the device.
	 */
	public void submitRoleInfoS(HashMap<String, String> params) {
		floatWindow.submitRoleInfo(params);
		floatWindow.updateRoleInfos(new SubmitRoleBean(params));
	}
}
