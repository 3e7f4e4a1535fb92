// Stand-in for QuickSDK's InitNotifier (channel SDK not served by any registry): the init result callback.
package com.quicksdk.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
