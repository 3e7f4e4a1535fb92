// Stand-in for GDT tracking SDK's request factory a_2 (ad tracking SDK not served by any registry): hands out request builders.
package com.qq.e.track.a;

import com.qq.e.track.a.a.h$a;

public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a() {
		return instance;
	}

	public h$a b() {
		return new h$a();
	}
}
