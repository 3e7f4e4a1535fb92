// Stand-in for GDT tracking SDK's call b (ad tracking SDK not served by any registry): posts a built request through the platform's HTTP client.
package com.qq.e.track.a;

import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.qq.e.track.a.a.h;

import org.json.JSONObject;

public class b {
	public final h a;

	public b(h r) {
		a = r;
	}

	public void a(HttpCallBack callBack) {
		String json = a.c != null ? new JSONObject(a.c.a).toString() : "{}";
		MReqPublic.post(a.a, a.b, json, callBack);
	}
}
