// Stand-in for QuickSDK's User (channel SDK not served by any registry): device-bound login, logout and role reports.
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final User instance = new User();
	public static GameRoleInfo role;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("quicksdk", Activity.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			// A random uid is kept per device and each call gets a fresh random token, with no
			// channel account login.
			uid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("uid", uid).commit();
		}
		QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
	}

	public void logout(Activity activity) {
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		role = info;
		System.out.println("QuickSDK role " + (isCreate ? "create " : "") + role);
	}
}
