// Stand-in for QuickSDK's QuickSdkApplication (channel SDK not served by any registry): the base Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
