// Stand-in for Unity's UnityPlayerNativeActivity (engine runtime, not served by any registry): records itself as the current activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only records currentActivity, while Unity's activity also creates and shows the player
		// view.
		UnityPlayer.currentActivity = this;
	}
}
