/*
 * How a platform reports each flow's outcome to the game; a Bundle carries data such as the uid
 * and token after login or the pay number.
 */
package com.dalterio.msdk;

import android.os.Bundle;

/**
 * What the platform reports back to the game.
 */
public interface SJoyMsdkCallback {
	void onInitSuccess();

	void onInitFail(String error);

	void onLoginSuccess(Bundle data);

	void onLoginFail(String error);

	void onUserSwitchSuccess(Bundle data);

	void onUserSwitchFail(String error);

	void onLogoutSuccess();

	void onLogoutFail(String error);

	void onPaySuccess(Bundle data);

	void onPayFail(String error);

	void onExitGameSuccess();

	void onExitGameFail();
}
