/*
 * Two-outcome callback: a Bundle on success, or a message on failure.
 */
package com.dalterio.sdk.core.interfaces;

import android.os.Bundle;

public interface ResultCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
