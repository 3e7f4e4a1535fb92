// Stand-in for QuickSDK's SwitchAccountNotifier (channel SDK not served by any registry): the account switch result callback.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String trace);
}
