/*
 * Bridges the game to the XGPushManager push library, passing the stored activity as context on
 * every call. Tag changes are posted to the UI thread of Unity's current activity, while
 * registration and the start and stop notices run on the caller's thread. MainActivity sends the
 * start and stop notices from its own onStart and onStop.
 */
package com.raldalix.dfws.rastargame;

import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;

/**
 * Holds the activity used as context for XGPushManager. getInstance makes a new object on every
 * call, and MainActivity keeps the latest.
 */
public class XgPush {
	private static XgPush m_XgPush = null;
	// android Activity 物件
	private MainActivity mActivity = null;

	public XgPush(MainActivity activity) {
		mActivity = activity;
	}

	public static XgPush getInstance(MainActivity activity) {
		m_XgPush = new XgPush(activity);
		return m_XgPush;
	}

	public void RegisteXgPush() {
		Log.d("RegisteXgPush", "1");
		// The registration outcome is only logged: success logs the token passed as data, and
		// failure logs the error code and message. Nothing is sent to Unity.
		XGPushManager.registerPush(mActivity, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "register success token：" + data);
			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "register fail errcode：" + errCode + " msg:"
						+ msg);
			}
		});
	}

	public void XgSetTag(final String tag) {
		// The Runnable captures the tag and runs on the UI thread, so the tag is set after this
		// method returns; XgDeleteTag posts its call the same way.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				XGPushManager.setTag(mActivity, tag);
			}
		});
	}

	public void XgDeleteTag(final String tag) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				XGPushManager.deleteTag(mActivity, tag);
			}
		});
	}

	// 重新设置intent
	public void NewsetIntent(Intent intent) {
		// Replaces the activity's intent so that a later getIntent returns this one.
		mActivity.setIntent(intent);
	}

	public void XgActivityStarted() {
		// Called from MainActivity.onStart; XgActivityStoped is its counterpart from onStop.
		XGPushManager.onActivityStarted(mActivity);
	}

	public void XgActivityStoped() {
		XGPushManager.onActivityStoped(mActivity);
	}

	// 推送消息返回结果
	public void XgNotifactionClickedResult(XGPushClickedResult message) {
		if (mActivity != null) {
			if (message != null) {
				// 获取通知点击动作
				if (message.getActionType() != 0) {
					message.getActionType();
				}

			}
		}
	}
}
