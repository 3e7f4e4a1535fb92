/*
 * Gives each test a fresh game. start() clears the static singletons and test flags, writes config
 * overrides into the loaded config, and runs ":start" through the host. The helpers read private
 * fields by dotted name, search Robolectric's captured log, and turn System.exit into an exception
 * so that exit paths can be tested without ending the JVM.
 */
package host;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.sdk.app.SJoySdkCore;
import com.dalterio.server.StubServer;
import com.quicksdk.Payment;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;

/**
 * Starts the game through the start's own host, afresh for each test: Robolectric keeps static
 * fields between tests, so the singletons of an earlier start are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * One host per test instance, since JUnit makes a new instance for each test method.
	 */
	protected final GameHost host = new GameHost();

	/**
	 * Starts with the given config keys and values in place of the config file's.
	 */
	protected String start(String... config) throws Exception {
		// Static game, SDK and tracker references are nulled by reflection. Without this, a later
		// getInstance would return an object built around an earlier test's Context.
		for (String name : new String[]{"com.raldalix.dfws.rastargame.MainActivity.mPlatform",
				"com.raldalix.dfws.rastargame.MainActivity.mActivity", "com.raldalix.dfws.rastargame.MainActivity.mXgPush",
				"com.dalterio.msdk.SJoyMSDK.instance", "com.dalterio.sdk.app.SJoySdkCore.instance",
				"com.dalterio.sdk.gdt.GdtTracker.instance"}) {
			field(name).set(null, null);
		}
		// The login and paid flags are reset as well, so a test that set paid cannot make the next
		// test's pay succeed.
		SJoySdkCore.loggedIn = false;
		Payment.paid = false;
		StubServer.paid = false;
		// The overrides go into the config's private JSON object in place, before ":start", so the
		// game reads them with the rest of the config.
		JSONObject json = (JSONObject) field("com.dalterio.msdk.AppConfig.json").get(SJoyMSDK.getInstance().getAppConfig(RuntimeEnvironment.getApplication()));
		// config is read as key, value pairs; an odd count throws at the last key.
		for (int i = 0; i < config.length; i += 2) {
			json.put(config[i], config[i + 1]);
		}
		return host.run(":start");
	}

	protected static Field field(String name) throws Exception {
		// Splits at the last dot: "com.dalterio.sdk.gdt.GdtTracker.instance" gives class
		// com.dalterio.sdk.gdt.GdtTracker and field instance.
		int dot = name.lastIndexOf('.');
		Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
		// Needed because every field named here is private.
		field.setAccessible(true);
		return field;
	}

	protected static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Matches on a substring, so "exit sent" matches any message that contains it.
			if (item.msg.contains(msg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs a line with System.exit caught, and returns what was printed.
	 */
	protected String runCatchingExit(String line) throws Exception {
		// checkExit turns System.exit(status) into a SecurityException with the message "exit
		// <status>". checkPermission allows everything else, including the
		// setSecurityManager(null) call in the finally block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			return host.run(line);
		} finally {
			// Removed even when the line throws, so the next test runs without this manager.
			System.setSecurityManager(null);
		}
	}
}
