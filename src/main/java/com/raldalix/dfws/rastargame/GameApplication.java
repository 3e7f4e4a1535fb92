/*
 * Application class that leaves its parent's startup unchanged and adds nothing of its own.
 */
package com.raldalix.dfws.rastargame;

import com.dalterio.msdk.platform.KuQuApplication;

public class GameApplication extends KuQuApplication{
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
