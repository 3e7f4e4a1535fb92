/*
 * Robolectric test that builds one request through the chained calls GdtTracker also uses. It
 * checks the stored URL, the header names and the tag map on the result.
 */
package com.qq.e.track.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fTest {
	@Test
	public void builtRequestCarriesUserAgentFirstThenHeadersAndTags() {
		b request = new f().a("http://127.0.0.1/gdt").a("Accept", "application/json").a("X-Id", "7")
				.b("action_type", "START_APP").b("app_id", "10086").a();
		assertEquals("http://127.0.0.1/gdt", request.a.a);
		// The key set is compared as text, so it passes only if User-Agent comes first and the two
		// added headers follow in the order they were given.
		assertEquals("[User-Agent, Accept, X-Id]", request.a.b.keySet().toString());
		assertEquals("{action_type=START_APP, app_id=10086}", request.a.c.a.toString());
	}
}
