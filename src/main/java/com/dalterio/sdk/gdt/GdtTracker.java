/*
 * Lazy singleton that sends one report per action: app activation, resume, pause, or any type a
 * caller passes to submitGDTEvent. Each report carries the action type, the config's app_id and
 * the current time in whole seconds. It goes to gdt_url and logs its result under the GdtTracker
 * tag together with the action type.
 */
package com.dalterio.sdk.gdt;

import android.app.Activity;
import android.content.Context;

import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.qq.e.track.a.f;

/**
 * GDT conversion tracking: each action is built as a GDT request and sent to the config's gdt_url.
 */
public class GdtTracker {

    private static GdtTracker instance;
    private final Context context;

    private GdtTracker(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's Context is kept, and later arguments are ignored until the static
     * field is cleared, as GameTest does by reflection before each start.
     */
    public static GdtTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GdtTracker(context);
        }
        return instance;
    }

    public void initGDTTacking() {
        report("ACTIVATE_APP");
    }

    public void submitGDTEvent(String actionType) {
        report(actionType);
    }

    public void onResumeGDTTackingStart(Activity activity) {
        report("START_APP");
    }

    public void onPauseGDTTackingEnd(Activity activity) {
        report("PAUSE_APP");
    }

    private void report(String actionType) {
        // action_time is in seconds since the epoch: 1,234,567 ms gives "1234", with integer
        // division dropping the remainder.
        new f().a(CommonDataConfig.getConfig(context, "gdt_url"))
                .a("Accept", "application/json")
                .b("action_type", actionType)
                .b("app_id", CommonDataConfig.getConfig(context, "app_id"))
                .b("action_time", String.valueOf(System.currentTimeMillis() / 1000))
                .a().a(MReqPublic.logCallBack("GdtTracker", actionType));
    }
}
