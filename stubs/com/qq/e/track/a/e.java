// Stand-in for GDT tracking SDK's interface e (ad tracking SDK not served by any registry): adds a tag parameter.
package com.qq.e.track.a;

public interface e {
	c c(String key, String value);
}
