// Stand-in for GDT tracking SDK's tag builder c$a (ad tracking SDK not served by any registry): collects parameters in order.
package com.qq.e.track.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class c$a {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public c$a a(String key, String value) {
		params.put(key, value);
		return this;
	}

	public c a() {
		return new c(new LinkedHashMap<String, String>(params));
	}
}
