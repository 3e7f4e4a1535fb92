/*
 * Static helpers over two stores. Read-only keys come from the SJoyMSDK app config map. The login
 * token, the visitor flag and the current role's fields are written to a private SharedPreferences
 * file named sjoy_sdk. The class keeps no state of its own: every call opens the preferences
 * through the Context it is given, so any Context of the app reaches the same file.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalterio.msdk.SJoyMSDK;

/**
 * The SJoy SDK's settings: read from the app's config file, and the user and role kept on the
 * device.
 */
public class CommonDataConfig {

    /**
     * MODE_PRIVATE limits the file to this app; SJoyPlatformTest reads role_party_name back from
     * this same file name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sjoy_sdk", Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * get right after already sees the value.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A key of the config file, such as a server address.
     */
    public static String getConfig(Context context, String key) {
        // Every config getter below goes through here, so its key must match the config file's
        // name exactly, for example reyun_appkey or md_id.
        return SJoyMSDK.getInstance().getAppConfig(context).get(key);
    }

    public static String getOtherSdkReyunAppkey(Context context) {
        return getConfig(context, "reyun_appkey");
    }

    public static String getGameMdId(Context context) {
        return getConfig(context, "md_id");
    }

    public static void setUserToken(Context context, String token) {
        put(context, "token", token);
    }

    /**
     * Gives the empty string, not null, before any token has been stored.
     */
    public static String getUserToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void setUserIsVisitor(Context context, boolean isVisitor) {
        prefs(context).edit().putBoolean("is_visitor", isVisitor).apply();
    }

    /**
     * Defaults to false, so a device that never logged in counts as a non-visitor.
     */
    public static boolean getUserIsVisitor(Context context) {
        return prefs(context).getBoolean("is_visitor", false);
    }

    /**
     * Each role setter stores one string under its own role_ key, independent of the others.
     * Passing null removes that key, as SharedPreferences.Editor.putString does.
     */
    public static void setRoleId(Context context, String value) {
        put(context, "role_id", value);
    }

    public static void setRoleName(Context context, String value) {
        put(context, "role_name", value);
    }

    public static void setRoleLevel(Context context, String value) {
        put(context, "role_level", value);
    }

    public static void setRoleServerId(Context context, String value) {
        put(context, "role_server_id", value);
    }

    public static void setRoleServerName(Context context, String value) {
        put(context, "role_server_name", value);
    }

    public static void setRoleVip(Context context, String value) {
        put(context, "role_vip", value);
    }

    public static void setRolePartyName(Context context, String value) {
        put(context, "role_party_name", value);
    }

    public static void setRoleBalance(Context context, String value) {
        put(context, "role_balance", value);
    }

    public static void setRoleExtra(Context context, String value) {
        put(context, "role_extra", value);
    }
}
