// Stand-in for GDT tracking SDK's request h (ad tracking SDK not served by any registry): url, headers, tag and method.
package com.qq.e.track.a.a;

import java.util.Map;

public class h {
	public final String a;
	public final Map<String, String> b;
	public final c c;
	public final String d;

	h(String url, Map<String, String> headers, c tag, String method) {
		a = url;
		b = headers;
		c = tag;
		d = method;
	}
}
