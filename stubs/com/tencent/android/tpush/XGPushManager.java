// Stand-in for Tencent XG push's XGPushManager (push SDK not served by any registry): device token, tags and activity tracking.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
	private static final Set<String> tags = new LinkedHashSet<String>();

	public static void registerPush(Context context, XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			// A random token is made locally and kept in preferences, while XG push gets its token
			// from Tencent's push service.
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		callback.onSuccess(token, 0);
	}

	public static void setTag(Context context, String tag) {
		tags.add(tag);
		System.out.println("XGPush tags " + tags);
	}

	public static void deleteTag(Context context, String tag) {
		tags.remove(tag);
		System.out.println("XGPush tags " + tags);
	}

	public static void onActivityStarted(Activity activity) {
		Log.d("XGPush", "onActivityStarted " + activity);
	}

	public static void onActivityStoped(Activity activity) {
		Log.d("XGPush", "onActivityStoped " + activity);
	}
}
