/*
 * Posts JSON on one shared background thread and delivers each answer on the main looper:
 * onSuccess with the answer's data or onFail with a reason. The platform helpers build their URL
 * from the config's platform_url plus a fixed path, and CoreSdk calls post directly.
 */
package com.dalterio.msdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.interfaces.HttpCallBack;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the servers off the main thread and answers on the main thread. A server answers
 * {"code":0,"msg":"..","data":{..}}; any other code is a refusal, reported through onFail with msg.
 */
public class MReqPublic {
	/**
	 * One background thread for every request, so requests run in the order they were made.
	 */
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * The platform server checks the channel's uid and token; its data holds the platform token.
	 * No loading dialog is shown, whatever showDialog says.
	 */
	public static void mLogin(Context context, String json, HttpCallBack callBack, boolean showDialog) {
		post(platformUrl(context, "/login"), null, json, callBack);
	}

	/**
	 * Asks the platform server for an order; its data holds order_no and cch_data.
	 */
	public static void mOrder(Context context, String json, HttpCallBack callBack) {
		post(platformUrl(context, "/order"), null, json, callBack);
	}

	public static void mReport(Context context, String json, HttpCallBack callBack) {
		post(platformUrl(context, "/report"), null, json, callBack);
	}

	private static String platformUrl(Context context, String path) {
		return SJoyMSDK.getInstance().getAppConfig(context).get("platform_url") + path;
	}

	/**
	 * For reports whose answer only goes to the log.
	 */
	public static HttpCallBack logCallBack(final String tag, final String what) {
		return new HttpCallBack() {
			@Override
			public void onSuccess(String msgstr, String extstr) {
				Log.d(tag, what + " sent");
			}

			@Override
			public void onFail(String msg) {
				Log.d(tag, what + " failed: " + msg);
			}
		};
	}

	public static void post(final String url, final Map<String, String> headers, final String json, final HttpCallBack callBack) {
		// The Handler is bound to the main looper whatever thread calls post, so callbacks always
		// run there.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String data = null;
				String msg;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// A connect or read that takes longer than five seconds throws and ends in
					// onFail with the exception text.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					if (headers != null) {
						for (String key : headers.keySet()) {
							conn.setRequestProperty(key, headers.get(key));
						}
					}
					OutputStream out = conn.getOutputStream();
					out.write(json.getBytes("UTF-8"));
					out.close();
					// The whole body is read as one token. An HTTP error status makes
					// getInputStream throw, and an empty body makes next() throw; both reach
					// onFail.
					JSONObject answer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					msg = answer.optString("msg");
					// A missing code counts as -1, a refusal.
					// {"code":0,"msg":"ok","data":{"no":"7"}} gives onSuccess("{\"no\":\"7\"}",
					// "ok"), and {"code":2,"msg":"bad"} gives onFail("bad").
					if (answer.optInt("code", -1) == 0) {
						// With code 0 but no data, the request still succeeds, with "{}".
						data = answer.optString("data", "{}");
					}
				} catch (Exception e) {
					msg = e.toString();
				}
				// data stays null after a refusal or an exception, and that null alone chooses
				// onFail below.
				final String msgstr = data;
				final String extstr = msg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (msgstr != null) {
							callBack.onSuccess(msgstr, extstr);
						} else {
							callBack.onFail(extstr);
						}
					}
				});
			}
		});
	}
}
