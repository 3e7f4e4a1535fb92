/*
 * Receives a login outcome; mLoginSuccess puts the platform token in the Bundle.
 */
package com.dalterio.msdk.interfaces;

import android.os.Bundle;

public interface LoginCallback {
	void onSwitch();

	void onSuccess(Bundle bundle);

	void onFail(String msg);
}
