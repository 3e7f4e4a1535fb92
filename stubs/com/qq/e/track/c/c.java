// Stand-in for GDT tracking SDK's logger c (ad tracking SDK not served by any registry): error logging.
package com.qq.e.track.c;

import android.util.Log;

public class c {
	public static void c(String msg) {
		Log.e("GDTTrackSDK", msg);
	}
}
