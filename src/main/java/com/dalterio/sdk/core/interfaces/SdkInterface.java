/*
 * Declares what a channel implementation must offer the game. Init takes an app id and reports
 * through a ResultCallback, which only succeeds or fails. Login, switch, pay and exit each report
 * through an SdkActionCallback, which can also be cancelled. Role data arrives as a plain string
 * map, and three activity lifecycle events are forwarded.
 */
package com.dalterio.sdk.core.interfaces;

import android.content.Context;

import com.dalterio.sdk.core.model.bean.PayInfoBean;

import java.util.HashMap;

/**
 * The SJoy SDK's calls, as the game's side uses them.
 */
public interface SdkInterface {
    void init(Context activity, String appId, ResultCallback initCallback);

    void setUserLogoutCallback(ResultCallback logoutCallback);

    void setUserSwitchCallback(SdkActionCallback switchCallback);

    void submitRoleInfo(HashMap<String, String> roleInfos);

    void userLogin(Context context, SdkActionCallback loginCallback);

    void userSwitch(Context context, SdkActionCallback switchCallback);

    void userPay(Context context, PayInfoBean bean, SdkActionCallback payCallback);

    void userExit(Context context, SdkActionCallback exitCallback);

    void onResume();

    void onPause();

    void onStop();
}
