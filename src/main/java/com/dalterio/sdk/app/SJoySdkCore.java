/*
 * Wraps a CoreSdk in a singleton that implements SdkInterface and is the entry point for the
 * game's init, login, switch, pay, exit and lifecycle calls. init must come first: it creates
 * coreSdk and stores context, and the other methods call through both. Each user flow hides the
 * float view, forwards the call to CoreSdk, and uses a wrapping callback to show the float again,
 * notify the game and report to the GdtTracker and ReyunStatUtils trackers. The static loggedIn
 * flag and the stored user token record login state across these calls.
 */
package com.dalterio.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalterio.sdk.core.CoreSdk;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.interfaces.SdkInterface;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.model.bean.SubmitRoleBean;
import com.dalterio.sdk.core.utils.ReyunStatUtils;
import com.dalterio.sdkbase.utils.CommonUtil;

import java.util.HashMap;

public class SJoySdkCore implements SdkInterface {

    private static SJoySdkCore instance;
    /**
     * Zero-length array that serves only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];
    /**
     * Bound to the looper of the thread that first calls getInstance; used only to delay visitor
     * handling by 1000 ms.
     */
    Handler handler = new Handler(Looper.myLooper());

    private SJoySdkCore() {
    }

    public static SJoySdkCore getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (lock){
                if(instance==null){
                    instance = new SJoySdkCore();
                }
            }
        }
        return instance;
    }

    /**
     * Set by init and used later by the logout callback, updateRoleInfos, onResume, onPause, exit
     * success and the pay-stat toast.
     */
    Context context;
    /**
     * Null until init runs, so every other SdkInterface method depends on init having been called.
     */
    CoreSdk coreSdk;

    @Override
    public void init(Context activity, String appId, ResultCallback initCallback) {
        // The context must be an Activity, because onResume and onPause cast it to one.
        context = activity;
        coreSdk = new CoreSdk(context);
        coreSdk.init(activity, appId, initCallback);
        //广点通
        com.dalterio.sdk.gdt.GdtTracker.getInstance(context.getApplicationContext()).initGDTTacking();

        //热云数据统计
        String reyunappkey = CommonDataConfig.getOtherSdkReyunAppkey(activity);
        // A null or empty key disables ReyunStatUtils, but init is still called with that key and
        // the game id.
        if(TextUtils.isEmpty(reyunappkey)){
            ReyunStatUtils.setEnabled(false);
        }else{
            ReyunStatUtils.setEnabled(true);
        }
        ReyunStatUtils.init(activity, reyunappkey, CommonDataConfig.getGameMdId(activity));
    }

    @Override
    public void setUserLogoutCallback(final ResultCallback logoutCallback) {
        // Wraps the game's callback so the stored token and loggedIn are cleared before the game
        // hears of the logout.
        coreSdk.setUserLogoutCallback(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                //清除登录状态
                CommonDataConfig.setUserToken(context,"");
                loggedIn = false;
                logoutCallback.onSuccess(bundle);
            }

            @Override
            public void onFail(String msg) {
                logoutCallback.onFail(msg);
            }

        });
    }

    @Override
    public void setUserSwitchCallback(SdkActionCallback switchCallback) {
        coreSdk.setUserSwitchCallback(switchCallback);
    }

    @Override
    public void submitRoleInfo(HashMap<String, String> roleInfos) {
        coreSdk.submitRoleInfo(roleInfos);
    }

    /**
     * Public and static; it becomes true after login or switch succeeds and false after logout or
     * exit succeeds, and failure or cancel leaves it unchanged.
     */
    public static boolean loggedIn= false;

    @Override
    public void userLogin(final Context context, final SdkActionCallback loginCallback) {
        // The hide is posted to the main looper, so it runs after this method returns, not before
        // coreSdk.userLogin starts.
        hideFloat(context);
        coreSdk.userLogin(context, new SdkActionCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                loggedIn=true;
                // For a visitor the float view is not shown, and handleVisitorLogin runs 1000 ms
                // later, after the game's onSuccess has already been called.
                if(CommonDataConfig.getUserIsVisitor(context)){
                    // 游客处理
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coreSdk.handleVisitorLogin(context);
                        }
                    }, 1000L);
                }else{
                    //显示悬浮球
                    showFloat(context);
                }
                loginCallback.onSuccess(bundle);
                // Stats are reported only after the game's callback has returned.
                handleLoginBundle(bundle);
            }

            @Override
            public void onFailed(String msg) {
                // After a failure the float view stays hidden; only onCancel shows it again.
                loginCallback.onFailed(msg);
            }

            @Override
            public void onCancel(String msg) {
                loginCallback.onCancel(msg);
                //显示悬浮球
                showFloat(context);
            }
        });
    }

    @Override
    public void userSwitch(final Context context, final SdkActionCallback switchCallback) {
        hideFloat(context);
        // Same flow as userLogin: hide the float, set loggedIn on success, delay visitor handling,
        // then report the bundle.
        coreSdk.userSwitch(context, new SdkActionCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                loggedIn=true;
                if(CommonDataConfig.getUserIsVisitor(context)){
                    // 游客处理
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coreSdk.handleVisitorLogin(context);
                        }
                    }, 1000L);
                }else{
                    //显示悬浮球
                    showFloat(context);
                }
                switchCallback.onSuccess(bundle);
                handleLoginBundle(bundle);
            }

            @Override
            public void onFailed(String msg) {
                switchCallback.onFailed(msg);
            }

            @Override
            public void onCancel(String msg) {
                switchCallback.onCancel(msg);
                //显示悬浮球
                showFloat(context);
            }
        });
    }

    @Override
    public void userPay(final Context context, final PayInfoBean bean, final SdkActionCallback payCallback) {
        hideFloat(context);
        // The float view comes back on every outcome, but only success sends the GdtTracker event
        // and the pay stat.
        coreSdk.userPay(context, bean, new SdkActionCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                payCallback.onSuccess(bundle);
                //显示悬浮球
                showFloat(context);
                //上传广点通事件
                com.dalterio.sdk.gdt.GdtTracker.getInstance(context.getApplicationContext()).submitGDTEvent("MOBILEAPP_COST");
                //热云统计处理
                reportPayStat(bundle.getString("no"), bean.getMoney());
            }

            @Override
            public void onFailed(String msg) {
                payCallback.onFailed(msg);
                //显示悬浮球
                showFloat(context);
            }

            @Override
            public void onCancel(String msg) {
                payCallback.onCancel(msg);
                //显示悬浮球
                showFloat(context);
            }
        });
    }

    @Override
    public void userExit(final Context context, final SdkActionCallback exitCallback) {
        hideFloat(context);
        coreSdk.userExit(context, new SdkActionCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Exit success does not show the float view again; it clears loggedIn, ends
                // ReyunStatUtils and clears the token stored under the init context.
                loggedIn=false;
                ReyunStatUtils.onExit();
                CommonDataConfig.setUserToken(SJoySdkCore.this.context,"");
                exitCallback.onSuccess(bundle);
            }

            @Override
            public void onFailed(String msg) {
                //显示悬浮球
                showFloat(context);
                exitCallback.onFailed(msg);
            }

            @Override
            public void onCancel(String msg) {
                //显示悬浮球
                showFloat(context);
                exitCallback.onCancel(msg);
            }
        });
    }

    /**
     * A null bean is ignored; otherwise all nine role fields are saved through CommonDataConfig
     * using the context stored by init.
     */
    public void updateRoleInfos(SubmitRoleBean bean) {
        if (bean != null) {
            CommonDataConfig.setRoleId(context, bean.getRoleId());
            CommonDataConfig.setRoleName(context, bean.getRoleName());
            CommonDataConfig.setRoleLevel(context, bean.getRoleLevel());
            CommonDataConfig.setRoleServerId(context, bean.getServerId());
            CommonDataConfig.setRoleServerName(context, bean.getServerName());
            CommonDataConfig.setRoleVip(context, bean.getVip());
            CommonDataConfig.setRolePartyName(context, bean.getPartyName());
            CommonDataConfig.setRoleBalance(context, bean.getBalance());
            CommonDataConfig.setRoleExtra(context, bean.getExtra());
        }
    }

    @Override
    public void onResume() {
        //广点通
        com.dalterio.sdk.gdt.GdtTracker.getInstance(context.getApplicationContext()).onResumeGDTTackingStart((Activity)context);
        coreSdk.onResume();
    }

    @Override
    public void onPause() {
        //广点通
        com.dalterio.sdk.gdt.GdtTracker.getInstance(context.getApplicationContext()).onPauseGDTTackingEnd((Activity)context);
        coreSdk.onPause();
    }

    @Override
    public void onStop() {
        // Only forwarded; no tracker call is made on stop.
        coreSdk.onStop();
    }

    public void showFloat(final Context context) {
        // A new main-looper Handler is made on each call, so it works from any thread, and the
        // view call runs later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                coreSdk.showFloatView(context);
            }
        });
    }

    public void hideFloat(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                coreSdk.hideFloatView(context);
            }
        });
    }

    final void handleLoginBundle(Bundle bundle){
        // A missing or empty uid reports nothing, and a missing is_reg defaults to false, so the
        // event counts as a login; for example, uid "42" with is_reg true calls onRegister("42").
        String uid = bundle.getString("uid");
        boolean isReg = bundle.getBoolean("is_reg",false);

        if(!TextUtils.isEmpty(uid)){
            if(isReg){
                //注册
                ReyunStatUtils.onRegister(uid);
            }else{
                //登录
                ReyunStatUtils.onLogin(uid);
            }
        }

    }

    final void reportPayStat(String orderNo, String money){
        try{
            // For example, money "6.00" becomes 6.0f; a null or non-numeric string throws, and the
            // catch prints the trace and shows a toast instead of failing the pay callback.
            ReyunStatUtils.onPay(orderNo,Float.parseFloat(money));
        }catch (Exception e){
            e.printStackTrace();
            CommonUtil.showToast(context,"热云支付成功统计出问题");
        }
    }

}
