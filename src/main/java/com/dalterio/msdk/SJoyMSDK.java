/*
 * Game-facing singleton. doInit creates the platform class named by the config's "platform" key
 * and hands it the config, app key and game callback. Login, switch, exit and lifecycle calls then
 * go straight to it. Pay first gets an order from the platform server, and role events are
 * reported to that server before the platform's hook runs. Every call except getAppConfig needs a
 * doInit that succeeded, because they use the platform field directly.
 */
package com.dalterio.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The multi-channel SDK: loads the platform that the config names and hands each game call to it.
 * Pay first takes an order from the platform server; role events and extended info are reported
 * to the platform server.
 */
public class SJoyMSDK {
	private static final String TAG = "SJoyMSDK";
	private static SJoyMSDK instance;
	private AppConfig config;
	private PlatformCore platform;
	private SJoyMsdkCallback callback;
	private Activity activity;

	public static SJoyMSDK getInstance() {
		if (instance == null) {
			instance = new SJoyMSDK();
		}
		return instance;
	}

	/**
	 * Cached on the first call, so any context passed later is ignored.
	 */
	public AppConfig getAppConfig(Context context) {
		if (config == null) {
			config = new AppConfig(context);
		}
		return config;
	}

	public void doInit(Activity activity, String appKey, SJoyMsdkCallback callback) {
		this.callback = callback;
		this.activity = activity;
		String platformClass = getAppConfig(activity).get("platform");
		try {
			// The class needs a public no-argument constructor and must extend PlatformCore.
			// Otherwise onInitFail is called and the platform stays unset.
			platform = (PlatformCore) Class.forName(platformClass).newInstance();
		} catch (Exception e) {
			Log.e(TAG, "no platform " + platformClass, e);
			callback.onInitFail(e.toString());
			return;
		}
		platform.setUp(config, appKey, callback);
		platform.mInit(activity);
	}

	public void userLogin(Activity activity) {
		platform.mUserLogin(activity);
	}

	public void userSwitch(Activity activity) {
		platform.mUserSwitch(activity);
	}

	public void doExitGame(Activity activity) {
		platform.mExitGame(activity);
	}

	/**
	 * The platform server's order number and the channel's pay data go into the parameters as
	 * order_no_m and order_cch_data before the channel pays.
	 */
	public void userPay(final Activity activity, final HashMap<String, String> params) {
		// The order request carries the game's params plus app_key. The channel pay runs on the
		// main thread, and only after the server answers with code 0.
		MReqPublic.mOrder(activity, platform.mapToJson(params), new HttpCallBack() {
			@Override
			public void onSuccess(String msgstr, String extstr) {
				try {
					JSONObject order = new JSONObject(msgstr);
					// The caller's own map gains these keys. Data {"order_no":"A1","cch_data":"x"}
					// adds order_no_m=A1 and order_cch_data=x, and a missing key fails the pay
					// instead.
					params.put("order_no_m", order.getString("order_no"));
					params.put("order_cch_data", order.getString("cch_data"));
				} catch (JSONException e) {
					callback.onPayFail(e.toString());
					return;
				}
				platform.mUserPay(activity, params);
			}

			@Override
			public void onFail(String msg) {
				Log.d(TAG, "order refused: " + msg);
				callback.onPayFail(msg);
			}
		});
	}

	public void roleCreate(HashMap<String, String> info) {
		report("createRole", info);
		platform.mRoleCreate(info);
	}

	public void roleEnterGame(HashMap<String, String> info) {
		report("enterGame", info);
		platform.mRoleEnterGame(info);
	}

	public void roleUpgrade(HashMap<String, String> info) {
		report("levelUp", info);
		platform.mRoleUpgrade(info);
	}

	/**
	 * Only reported; the platform has no hook for this event.
	 */
	public void roleUpdate(HashMap<String, String> info) {
		report("updateRoleName", info);
	}

	public void submitExtendsInfo(String type, HashMap<String, String> info) {
		report(type, info);
	}

	private void report(String type, HashMap<String, String> info) {
		// The map is copied so the caller's map does not gain "type". The report uses the activity
		// saved by doInit.
		HashMap<String, String> params = new HashMap<String, String>(info);
		params.put("type", type);
		MReqPublic.mReport(activity, platform.mapToJson(params), MReqPublic.logCallBack(TAG, "report " + type));
	}

	public void onStart() {
		platform.mOnStart();
	}

	public void onRestart() {
		platform.mOnRestart();
	}

	public void onResume() {
		platform.onResume();
	}

	public void onPause() {
		platform.onPause();
	}

	public void onStop() {
		platform.onStop();
	}

	public void onDestroy() {
		platform.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		platform.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		platform.mOnNewIntent(intent);
	}
}
