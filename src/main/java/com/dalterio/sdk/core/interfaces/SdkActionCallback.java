/*
 * Three-outcome callback for user actions: success carries a Bundle, failure or cancel carries a
 * message.
 */
package com.dalterio.sdk.core.interfaces;

import android.os.Bundle;

public interface SdkActionCallback {
    void onSuccess(Bundle bundle);

    void onFailed(String msg);

    void onCancel(String msg);
}
