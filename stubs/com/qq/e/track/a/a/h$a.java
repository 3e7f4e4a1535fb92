// Stand-in for GDT tracking SDK's request builder h$a (ad tracking SDK not served by any registry): collects what h carries.
package com.qq.e.track.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class h$a {
	private String url;
	private String method = "GET";
	private c tag;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public h$a a() {
		method = "POST";
		return this;
	}

	public h$a a(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public h$a a(c tag) {
		this.tag = tag;
		return this;
	}

	public h$a a(String url) {
		this.url = url;
		return this;
	}

	public h b() {
		return new h(url, new LinkedHashMap<String, String>(headers), tag, method);
	}
}
