/*
 * Reads assets/msdk_config.json once into a JSON object and returns its top-level values as
 * strings by key; the named getters read fixed keys. A missing or malformed file makes
 * construction throw IllegalStateException.
 */
package com.dalterio.msdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

/**
 * The app's config file, assets/msdk_config.json: the ids GetAppConfig reports, the platform class
 * to load, its extras and the server addresses.
 */
public class AppConfig {
	JSONObject json;

	AppConfig(Context context) {
		try {
			// The "\\A" delimiter makes next() return the whole stream as one token. An empty file
			// makes next() throw NoSuchElementException, which is not caught here.
			json = new JSONObject(new Scanner(context.getAssets().open("msdk_config.json"), "UTF-8").useDelimiter("\\A").next());
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("msdk_config.json", e);
		}
	}

	public String get(String key) {
		// A missing key gives an empty string, not null, and a non-string value comes back in its
		// string form.
		return json.optString(key);
	}

	public String getApp_id() {
		return get("app_id");
	}

	public String getCch_id() {
		return get("cch_id");
	}

	public String getMd_id() {
		return get("md_id");
	}

	public String getSdk_version() {
		return get("sdk_version");
	}

	// QuickSDK's product code and key on the Kuqu channel.
	public String getExtra1() {
		return get("extra1");
	}

	public String getExtra2() {
		return get("extra2");
	}
}
