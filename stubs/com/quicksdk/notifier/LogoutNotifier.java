// Stand-in for QuickSDK's LogoutNotifier (channel SDK not served by any registry): the logout result callback.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
