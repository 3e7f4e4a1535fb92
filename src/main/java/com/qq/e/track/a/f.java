/*
 * Concrete builder that turns the collected fields into a b. a() runs b() to apply headers,
 * converts any c_3 params into a tag through c$a, and passes tag and url to d before wrapping the
 * resulting h.
 */
package com.qq.e.track.a;

import com.qq.e.track.a.a.c$a;
import com.qq.e.track.a.a.h;

import java.util.LinkedHashMap;
import java.util.Map;

public class f extends c<f> implements e {

	public f() {
		super();
	}


	/**
	 * Returns null for a null or empty map, so d.a receives null when no extra params were added.
	 */
	private com.qq.e.track.a.a.c a(Map<String, String> extraParams) {
		com.qq.e.track.a.a.c tag = null;
		if (extraParams != null && !extraParams.isEmpty()) {
			c$a builder = new c$a();
			for (String key : extraParams.keySet()) {
				builder.a(key, extraParams.get(key));
			}
			tag = builder.a();
		}
		return tag;
	}


	@Override
	public b a() {
		b();
		com.qq.e.track.a.a.c tag = c_3 != null ? a(c_3) : null;
		final h r = d.a(tag).a(a).b();
		return new b(r);
	}


	/**
	 * Both this and c() write into c_3, keeping insertion order. A repeated key replaces its
	 * earlier value.
	 */
	public f b(String key, String value) {
		if(c_3 == null){
			c_3 = new LinkedHashMap<String, String>();
		}
		c_3.put(key, value);
		return this;
	}


	@Override
	public c c(String key, String value) {
		return b(key, value);
	}
}
