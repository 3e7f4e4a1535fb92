// Stand-in for Unity's UnityPlayer (engine runtime, not served by any registry): current activity and script messages.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * Only prints the method and message, while Unity delivers the message to the named
	 * GameObject's script method.
	 */
	public static void UnitySendMessage(String obj, String method, String msg) {
		System.out.println(method + " " + msg);
	}
}
