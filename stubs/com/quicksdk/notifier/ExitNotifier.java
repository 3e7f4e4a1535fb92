// Stand-in for QuickSDK's ExitNotifier (channel SDK not served by any registry): the exit result callback.
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
