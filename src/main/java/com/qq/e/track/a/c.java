/*
 * Abstract fluent builder that keeps a target string and an insertion-ordered map of extra header
 * pairs, and pushes them onto d, which it obtains at construction. Setters return this cast to T
 * so subclass chains keep their own type. Subclasses call b() before building their result.
 */
package com.qq.e.track.a;

import com.qq.e.track.a.a.h$a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class c<T extends c> {

	protected String a;
	protected h$a d;
	protected Map<String, String> b;
	protected Map<String, String> c_3;

	public c() {
		d = a_2.a().b().a();
	}


	public abstract b a();

	public T a(String url) {
		this.a = url;
		return (T) this;
	}

	public T a(String key, String value) {
		if (b == null) {
			b = new LinkedHashMap<String, String>();
		}
		b.put(key, value);
		return (T) this;
	}

	protected void b() {
		try {
			// The system http.agent value is wrapped in a fixed prefix and URL-encoded as UTF-8.
			// An encoding failure is only logged, so User-Agent is then never passed to d.
			String userAgent = URLEncoder.encode("GDTTrackSDK-[" + System.getProperty("http.agent") + "]", "UTF-8");
			d.a("User-Agent", userAgent);
		} catch (UnsupportedEncodingException e) {
			com.qq.e.track.c.c.c("User Agent Encoding Exception: " + e.getMessage());
		}
		if (b != null && !b.isEmpty()) {
			for (String key : b.keySet()) {
				d.a(key, b.get(key));
			}
		}

	}


}
