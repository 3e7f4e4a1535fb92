/*
 * Drives the game through GameTest's host with command lines and checks what is printed and
 * logged. It covers platform login through /platform/login, account switch on logout, orders from
 * /platform/order handed to the channel pay, role events, and the exit confirm dialog. Where no
 * command triggers a channel callback, the test fires it directly through QuickSDK's notifiers.
 */
package com.raldalix.dfws.rastargame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.control.PlatformCore;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import host.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/**
 * The shipped config: the Kuqu channel over the QuickSDK stand-in.
 */
public class KuquSDKTest extends GameTest {
	/**
	 * Appended to a role command; the leading space separates it from the command. The pay test
	 * reads these fields back on the channel side as serverID=1, vipLevel=3, gameBalance=100 and
	 * partyName=P.
	 */
	private static final String ROLE = " 1 S1 Bob 10 r1 3 100 P ext";
	/**
	 * The token 6 is the money and gem is the order name. The refused-order test swaps the 6 for
	 * an empty string.
	 */
	private static final String PAY = "Pay o1 1 S1 Bob 10 r1 gem 6 ext";

	@Test
	public void startHandsOverFromSplashAndInitsTheChannel() throws Exception {
		String out = start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		ViewGroup content = host.splash.findViewById(android.R.id.content);
		// The splash view's first content child is expected to have a plain white background.
		assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		assertTrue(host.splash.isFinishing() && host.main.getClass() == MainActivity.class);
		assertTrue(out, out.contains("RastarSDKInit 1"));
		// Channel init is checked through the QuickSDK log tag rather than through printed output.
		assertTrue(logged("QuickSDK", "Sdk.onCreate"));
	}

	@Test
	public void loginAnswersThePlatformToken() throws Exception {
		start();
		String out = host.run("Login x");
		// /platform/login answers uid + "." + the hex hash of "uid:token", so OnLoginSDK must show
		// a word, a dot and a word; (?s) lets .* cross the newlines of the output.
		assertTrue(out, out.contains("server /platform/login") && out.matches("(?s).*OnLoginSDK \\w+\\.\\w+\n.*"));
	}

	@Test
	public void refusedOrUnreachableLoginFails() throws Exception {
		start();
		// An empty uid and token make /platform/login refuse, which must end in OnLoginSDKFail.
		QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo("", ""));
		String out = host.run("");
		assertTrue(out, out.contains("OnLoginSDKFail"));
		// Nothing listens on port 1 of the loopback address, so the login request fails at
		// connection and login must still report failure.
		start("platform_url", "http://127.0.0.1:1/platform");
		out = host.run("Login x");
		assertTrue(out, out.contains("OnLoginSDKFail"));
	}

	@Test
	public void logoutSwitchesAccount() throws Exception {
		start();
		host.run("Login x");
		String out = host.run("Logout");
		// Logout must first print OnSwitchAccount 1, then, once the channel logs in again,
		// OnSwitchAccount 2 with the new platform token after a semicolon.
		assertTrue(out, out.matches("(?s).*OnSwitchAccount 1\n.*OnSwitchAccount 2;\\w+\\.\\w+\n.*"));
	}

	@Test
	public void loginCancelAndChannelSwitchReportLogout() throws Exception {
		start();
		QuickSDK.getInstance().loginNotifier.onCancel();
		assertTrue(logged("RASTARSDK", "onLogoutSuccess"));
		// Cleared between the two checks so the second one cannot pass on the first callback's log
		// entry.
		ShadowLog.clear();
		QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u", "t"));
		assertTrue(logged("RASTARSDK", "onLogoutSuccess"));
	}

	@Test
	public void payTakesAnOrderAndTheEnteredRole() throws Exception {
		start();
		// The role is entered first so the pay can carry it; payWithoutRoleOrRefusedOrder shows
		// "role null" without this step.
		host.run("EnterGame" + ROLE);
		String out = host.run(PAY);
		assertTrue(out, out.contains("server /platform/order"));
		// cpOrderID starts with M because /platform/order numbers its orders M1, M2 and so on from
		// the server's counter.
		assertTrue(out, out.contains("QuickSDK pay goodsID=gem goodsName=gem cpOrderID=M"));
		assertTrue(out, out.contains("amount=6.0 count=1 extrasParams=ext role"));
		assertTrue(out, out.contains("vipLevel=3 gameBalance=100 partyName=P"));
		// The pay finishes with 0 while the channel reports unpaid; setting Payment.paid makes the
		// next identical pay finish with 1.
		assertTrue(out, out.contains("OnPayFinish 0"));
		Payment.paid = true;
		assertTrue(host.run(PAY).contains("OnPayFinish 1"));
	}

	@Test
	public void payWithoutRoleOrRefusedOrder() throws Exception {
		start();
		String out = host.run(PAY);
		assertTrue(out, out.contains("role null") && out.contains("OnPayFinish 0"));
		// Empty money makes /platform/order refuse, so the channel pay must never be called.
		out = host.run("Pay o1 1 S1 Bob 10 r1 gem \"\" ext");
		assertTrue(out, !out.contains("QuickSDK pay") && out.contains("OnPayFinish 0"));
		// This order skips the server: it carries money and an empty order_cch_data and goes
		// straight to the platform's mUserPay, read by reflection. The channel pay must still not
		// run, and the result must be 0.
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("money", "6");
		order.put("order_cch_data", "{}");
		PlatformCore platform = (PlatformCore) field("com.dalterio.msdk.SJoyMSDK.platform").get(SJoyMSDK.getInstance());
		new Handler(Looper.getMainLooper()).post(() -> platform.mUserPay(host.main, order));
		out = host.run("");
		assertTrue(out, !out.contains("QuickSDK pay") && out.contains("OnPayFinish 0"));
	}

	@Test
	public void roleEventsAndExtendedInfoAreReported() throws Exception {
		start();
		String out = host.run("CreatRole" + ROLE + " 1700000000");
		// Create and level-up are both posted to the server as JSON type values and passed on to
		// the channel.
		assertTrue(out, out.contains("\"type\":\"createRole\"") && out.contains("QuickSDK role create"));
		out = host.run("GameUpdateLevel" + ROLE + " 1700000000");
		assertTrue(out, out.contains("\"type\":\"levelUp\"") && out.contains("QuickSDK role serverID=1"));
		out = host.run("GameUpdateRoleName" + ROLE);
		// A rename is posted to the server but must not reach the channel; the negative check on
		// "QuickSDK role" proves it.
		assertTrue(out, out.contains("\"type\":\"updateRoleName\"") && !out.contains("QuickSDK role"));
		// The general, task and honor commands take their own positional fields rather than ROLE;
		// each one is checked by a single JSON key in the server output.
		assertTrue(host.run("GameSubmitGenaralInfo r1 Bob 10 3 999 mage 60 5 6").contains("\"type\":\"generalType\""));
		assertTrue(host.run("GameSubmitTaskInfo r1 Bob 10 3 t1 Task done detail").contains("\"gameTaskId\":\"t1\""));
		assertTrue(host.run("GameSubmitHonorInfo r1 Bob 10 3 h1 Hero detail").contains("\"type\":\"honorType\""));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		start();
		host.run("ExitGame");
		String out = host.run(":dialog");
		assertTrue(out, out.contains("退出\n是否退出游戏?\n"));
		// Pressing 取消 must not reach System.exit. Pressing 确定 exits with status 1, which shows up
		// as "exit 1" through runCatchingExit's SecurityException message.
		assertFalse(runCatchingExit(":press 取消").contains("exit"));
		host.run("ExitGame");
		assertTrue(runCatchingExit(":press 确定").contains("exit 1"));
	}
}
