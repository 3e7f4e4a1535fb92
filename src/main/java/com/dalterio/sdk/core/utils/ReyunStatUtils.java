/*
 * Keeps process-wide static state: setEnabled gates sending, and init supplies the Context, app
 * key and md id that every event carries. Each public event method names one event and its
 * key/value pairs. send turns those into a JSON body, posts it to reyun_url plus "/" plus the
 * event name, and logs the result under this class's tag. appKey and mdId stay null until init
 * runs.
 */
package com.dalterio.sdk.core.utils;

import android.content.Context;

import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.sdk.core.model.CommonDataConfig;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reyun stats: while enabled, each event goes to the config's reyun_url with the app key and
 * md id; while disabled nothing is sent.
 */
public class ReyunStatUtils {

    /**
     * Starts false, so events before setEnabled(true) are dropped, not queued.
     */
    private static boolean enabled = false;
    private static Context context;
    private static String appKey;
    private static String mdId;

    public static void setEnabled(boolean enabled) {
        ReyunStatUtils.enabled = enabled;
    }

    public static void init(Context context, String appKey, String mdId) {
        ReyunStatUtils.context = context;
        ReyunStatUtils.appKey = appKey;
        ReyunStatUtils.mdId = mdId;
    }

    public static void onRegister(String uid) {
        send("register", "uid", uid);
    }

    public static void onLogin(String uid) {
        send("login", "uid", uid);
    }

    public static void onPay(String orderNo, float money) {
        // money is sent as text through String.valueOf(float), so 6 becomes "6.0", which is what
        // the pay test looks for in the posted body.
        send("payment", "order_no", orderNo, "money", String.valueOf(money));
    }

    public static void onExit() {
        send("exit");
    }

    /**
     * keyValues alternates key and value; an odd count throws ArrayIndexOutOfBoundsException when
     * it reads the missing value.
     */
    private static void send(String event, String... keyValues) {
        if (!enabled) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The fixed fields go in first, so an event pair keyed appkey or md_id would overwrite
        // them. Example: onLogin("u1") posts {appkey, md_id, uid=u1} to reyun_url/login.
        params.put("appkey", appKey);
        params.put("md_id", mdId);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        MReqPublic.post(CommonDataConfig.getConfig(context, "reyun_url") + "/" + event, null,
                new JSONObject(params).toString(), MReqPublic.logCallBack("ReyunStatUtils", event));
    }
}
