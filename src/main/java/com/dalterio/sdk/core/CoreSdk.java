/*
 * Runs the account SDK's own dialogs and requests. Login and switch open a dialog whose buttons
 * post the credentials or the device id to the config's sjoy_url. The reply's token and visitor
 * flag are stored through CommonDataConfig, and request() then sends that token and the app id
 * with every later request. Answers arrive on the main thread through MReqPublic. The float ball
 * appears on resume for a non-visitor who has a token, and tapping it starts a switch.
 */
package com.dalterio.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.sdk.core.interfaces.ResultCallback;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdkbase.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The SJoy SDK's core: the login dialog, the account, pay and role requests to the SJoy server
 * (config sjoy_url), the exit confirm and the float ball.
 */
public class CoreSdk {

    /**
     * The stored token and visitor flag are always read and written with this context; the
     * per-call contexts only host the dialogs and the ball.
     */
    private final Context context;
    /**
     * Set by init and sent as app_id with every request.
     */
    private String appId;
    private ResultCallback logoutCallback;
    private SdkActionCallback switchCallback;
    private TextView floatView;

    public CoreSdk(Context context) {
        this.context = context;
    }

    public void init(Context context, String appId, ResultCallback callback) {
        this.appId = appId;
        // Only checks that the id is non-empty, and answers at once on the caller's thread.
        if (TextUtils.isEmpty(appId)) {
            callback.onFail("app id is empty");
        } else {
            callback.onSuccess(new Bundle());
        }
    }

    public void setUserLogoutCallback(ResultCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void setUserSwitchCallback(SdkActionCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    public void submitRoleInfo(HashMap<String, String> roleInfos) {
        request("/role", new HashMap<String, String>(roleInfos), MReqPublic.logCallBack("CoreSdk", "role"));
    }

    public void userLogin(Context context, SdkActionCallback callback) {
        showLogin(context, callback);
    }

    /**
     * The old user is logged out first; the login dialog then answers the switch.
     */
    public void userSwitch(Context context, SdkActionCallback callback) {
        // Because the stored token is cleared first, the next login request is sent with an empty
        // token. setUserLogoutCallback must have run, since the callback is called directly.
        CommonDataConfig.setUserToken(this.context, "");
        logoutCallback.onSuccess(new Bundle());
        showLogin(context, callback);
    }

    public void userPay(Context context, PayInfoBean bean, final SdkActionCallback callback) {
        // The bean's params are copied because request adds app_id and token to the map it
        // receives.
        request("/pay", new HashMap<String, String>(bean.getParams()), new HttpCallBack() {
            @Override
            public void onSuccess(String msgstr, String extstr) {
                Bundle bundle = new Bundle();
                try {
                    // The data must contain "no": {"no":"P3"} gives a Bundle with no=P3, and a
                    // missing key becomes onFailed.
                    bundle.putString("no", new JSONObject(msgstr).getString("no"));
                } catch (JSONException e) {
                    callback.onFailed(e.toString());
                    return;
                }
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    public void userExit(Context context, final SdkActionCallback callback) {
        // The dialog cannot be cancelled, so only its buttons answer it: positive gives onSuccess,
        // negative gives onCancel("cancel").
        new AlertDialog.Builder(context).setTitle("退出").setMessage("是否退出游戏?").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(new Bundle());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel("cancel");
                    }
                }).show();
    }

    public void handleVisitorLogin(Context context) {
        CommonUtil.showToast(context, "您正在使用游客账号，请尽快绑定账号");
    }

    /**
     * A plain ball with a word on it, over the activity; a tap starts a switch.
     */
    public void showFloatView(final Context context) {
        // Created and added to the activity's content only once; later calls only make it visible
        // again. The context must be an Activity because of the cast below.
        if (floatView == null) {
            floatView = new TextView(context);
            floatView.setText("账号");
            floatView.setTextColor(Color.WHITE);
            floatView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
            floatView.setPadding(24, 24, 24, 24);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ball is hidden while the switch dialog is open, and onResume shows it
                    // again only after a non-visitor token has been stored.
                    hideFloatView(context);
                    userSwitch(context, switchCallback);
                }
            });
            ((Activity) context).addContentView(floatView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hideFloatView(Context context) {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        // After a visitor login, or while no token is stored, the ball stays hidden.
        if (!TextUtils.isEmpty(CommonDataConfig.getUserToken(context)) && !CommonDataConfig.getUserIsVisitor(context)) {
            showFloatView(context);
        }
    }

    public void onPause() {
        hideFloatView(context);
    }

    public void onStop() {
        hideFloatView(context);
    }

    private void showLogin(final Context context, final SdkActionCallback callback) {
        final EditText account = new EditText(context);
        account.setHint("账号");
        final EditText password = new EditText(context);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        // The account field is added first, so it is the first EditText in layout order and the
        // password the second.
        layout.addView(password);
        // The dialog cannot be cancelled, so it closes only through one of its three buttons, and
        // each button answers callback once.
        new AlertDialog.Builder(context).setTitle("登录").setView(layout).setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("account", account.getText().toString());
                        params.put("password", password.getText().toString());
                        login("/login", params, callback);
                    }
                })
                .setNeutralButton("游客登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // A visitor is identified only by the device's ANDROID_ID.
                        params.put("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                        login("/visitor", params, callback);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel("cancel");
                    }
                }).show();
    }

    /**
     * The server answers uid, token, is_reg and is_visitor; the token and visitor flag are kept.
     */
    private void login(String path, HashMap<String, String> params, final SdkActionCallback callback) {
        request(path, params, new HttpCallBack() {
            @Override
            public void onSuccess(String msgstr, String extstr) {
                Bundle bundle = new Bundle();
                try {
                    // token and uid are required, since getString throws and the error is reported
                    // as onFailed; is_visitor and is_reg count as false when absent.
                    JSONObject user = new JSONObject(msgstr);
                    CommonDataConfig.setUserToken(context, user.getString("token"));
                    CommonDataConfig.setUserIsVisitor(context, user.optBoolean("is_visitor"));
                    bundle.putString("uid", user.getString("uid"));
                    bundle.putString("token", user.getString("token"));
                    bundle.putBoolean("is_reg", user.optBoolean("is_reg"));
                } catch (JSONException e) {
                    callback.onFailed(e.toString());
                    return;
                }
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    private void request(String path, HashMap<String, String> params, HttpCallBack callBack) {
        // Writes into the map it receives, so callers pass a fresh map or a copy. The token sent
        // is whatever is stored at that moment, which is empty right after a switch.
        params.put("app_id", appId);
        params.put("token", CommonDataConfig.getUserToken(context));
        MReqPublic.post(CommonDataConfig.getConfig(context, "sjoy_url") + path, null,
                new JSONObject(params).toString(), callBack);
    }
}
