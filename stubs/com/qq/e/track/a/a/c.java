// Stand-in for GDT tracking SDK's tag c (ad tracking SDK not served by any registry): the request's parameters.
package com.qq.e.track.a.a;

import java.util.Map;

public class c {
	public final Map<String, String> a;

	c(Map<String, String> params) {
		a = params;
	}
}
