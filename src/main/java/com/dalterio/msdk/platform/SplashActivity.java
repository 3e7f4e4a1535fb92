/*
 * Splash screen built on the QuickSDK splash base with a white background. When the splash ends it
 * starts the game's MainActivity and finishes itself, so Back does not return to the splash.
 */
package com.dalterio.msdk.platform;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.raldalix.dfws.rastargame.MainActivity;
import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

	@Override
	public int getBackgroundColor() {
		Log.i("sjoys", "getBackgroundColor()");
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		Log.i("sjoys", "onSplashStop()");
		
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
