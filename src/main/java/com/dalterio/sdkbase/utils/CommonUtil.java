/*
 * One helper: shows msg as a short-duration toast on the given Context.
 */
package com.dalterio.sdkbase.utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
