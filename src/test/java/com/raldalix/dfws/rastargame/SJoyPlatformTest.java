/*
 * Runs the game with the platform config key set to SJoyPlatform and checks the SJoy SDK's
 * behaviour. It covers the login dialog and its buttons, the float ball, the SJoy server's
 * register-or-login answers and the stats posts. The visitor and account stores in StubServer
 * decide whether a login counts as a new registration. The first login of a device or account goes
 * to Reyun as register, and later logins go as login.
 */
package com.raldalix.dfws.rastargame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.dalterio.server.StubServer;

import host.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/**
 * The config naming SJoyPlatform: the SJoy SDK's dialogs, float ball, server and stats.
 */
public class SJoyPlatformTest extends GameTest {
	private static final String SJOY = "com.dalterio.msdk.platform.SJoyPlatform";

	private String startSJoy() throws Exception {
		return start("platform", SJOY);
	}

	/**
	 * Fills the login dialog's first two fields with the account and a fixed password, presses 登录,
	 * and returns what that press printed.
	 */
	private String accountLogin(String account) throws Exception {
		host.run(":fill 0 " + account);
		host.run(":fill 1 secret");
		return host.run(":press 登录");
	}

	/**
	 * The float ball is found by its text and counts only when it is actually shown; a missing
	 * view counts as hidden.
	 */
	private boolean floatShown() {
		ArrayList<View> views = new ArrayList<View>();
		host.main.getWindow().getDecorView().findViewsWithText(views, "账号", View.FIND_VIEWS_WITH_TEXT);
		return !views.isEmpty() && views.get(0).isShown();
	}

	@Test
	public void initSendsTheGdtActivation() throws Exception {
		String out = startSJoy();
		// Init must send ACTIVATE_APP, which GdtTracker's initGDTTacking reports.
		assertTrue(out, out.contains("RastarSDKInit 1") && out.contains("ACTIVATE_APP"));
	}

	@Test
	public void visitorLoginRegistersThenLogsIn() throws Exception {
		startSJoy();
		host.run("Login x");
		assertTrue(host.run(":dialog").contains("登录\n[账号] \n[密码] \n游客登录\n取消\n登录\n"));
		String out = host.run(":press 游客登录");
		// The 36-character token is the UUID that StubServer's user() makes. A new device
		// registers with Reyun and then sees a toast; visitors get no float ball.
		assertTrue(out, out.matches("(?s).*OnLoginSDK [\\w-]{36}\n.*server /reyun/register .*toast .*绑定账号\n"));
		assertFalse(floatShown());
		host.run("Login x");
		// The same device a second time gets is_reg false from /sjoy/visitor, so Reyun gets login
		// instead of register.
		assertTrue(host.run(":press 游客登录").contains("server /reyun/login"));
	}

	@Test
	public void accountLoginShowsTheFloatBall() throws Exception {
		startSJoy();
		host.run("Login x");
		// Pressing 登录 with empty fields fails because /sjoy/login refuses an empty account.
		assertTrue(host.run(":press 登录").contains("OnLoginSDKFail"));
		host.run("Login x");
		String out = accountLogin("alice");
		assertTrue(out, out.contains("OnLoginSDK ") && out.contains("/reyun/register"));
		assertTrue(floatShown());
		host.run("Login x");
		// The same account and password a second time logs in and no longer registers.
		assertTrue(accountLogin("alice").contains("/reyun/login"));
	}

	@Test
	public void switchByLogoutOrFloatBall() throws Exception {
		startSJoy();
		host.run("Login x");
		accountLogin("alice");
		String out = host.run("Logout") + accountLogin("bob");
		// Logout followed by a login as another account gives OnSwitchAccount 1, then
		// OnSwitchAccount 2 with the UUID token.
		assertTrue(out, out.matches("(?s)OnSwitchAccount 1\n.*OnSwitchAccount 2;[\\w-]{36}\n.*"));
		out = host.run("Logout") + host.run(":press 取消");
		// Cancelling the re-login leaves only the first switch event and keeps the float ball.
		assertTrue(out, out.equals("OnSwitchAccount 1\n") && floatShown());
		out = host.run(":press 账号");
		// Pressing the float ball also starts a switch: the ball hides and the login dialog with
		// visitor login comes back.
		assertTrue(out, out.contains("OnSwitchAccount 1") && !floatShown() && host.run(":dialog").contains("游客登录"));
	}

	@Test
	public void enterGameStoresAndReportsTheRole() throws Exception {
		startSJoy();
		String out = host.run("EnterGame 1 S1 Bob 10 r1 3 100 P ext");
		assertTrue(out, out.contains("server /sjoy/role") && out.contains("\"type\":\"enterGame\""));
		// The party name, the ninth token of the command, must be stored as role_party_name in the
		// sjoy_sdk preferences.
		assertEquals("P", RuntimeEnvironment.getApplication().getSharedPreferences("sjoy_sdk", Context.MODE_PRIVATE)
				.getString("role_party_name", null));
	}

	@Test
	public void payIsUnpaidUnlessTheServerSaysPaid() throws Exception {
		startSJoy();
		String pay = "Pay o1 1 S1 Bob 10 r1 gem 6 ext";
		String out = host.run(pay);
		// While StubServer.paid is false, /sjoy/pay refuses, so the pay finishes with 0 and no
		// MOBILEAPP_COST is sent.
		assertTrue(out, !out.contains("MOBILEAPP_COST") && out.contains("server /sjoy/pay") && out.contains("OnPayFinish 0"));
		StubServer.paid = true;
		out = host.run(pay);
		assertTrue(out, out.contains("OnPayFinish 1") && out.contains("/reyun/payment") && out.contains("\"money\":\"6.0\""));
		// Splitting on MOBILEAPP_COST gives 2 parts, so the output holds it exactly once, as long
		// as it is not the very end of the output.
		assertEquals(out, 2, out.split("MOBILEAPP_COST").length);
	}

	@Test
	public void lifecycleReachesGdtAndTheFloatBall() throws Exception {
		startSJoy();
		host.run("Login x");
		accountLogin("alice");
		// Cleared after login so only the pause and resume reports are counted.
		ShadowLog.clear();
		host.main.onPause();
		host.run("");
		assertTrue(logged("GdtTracker", "PAUSE_APP sent"));
		// The float ball hides on pause and shows again on resume.
		assertFalse(floatShown());
		host.main.onResume();
		host.run("");
		assertTrue(logged("GdtTracker", "START_APP sent"));
		assertTrue(floatShown());
	}

	@Test
	public void exitConfirmReportsToReyun() throws Exception {
		startSJoy();
		host.run("ExitGame");
		assertTrue(host.run(":dialog").contains("是否退出游戏?"));
		assertFalse(runCatchingExit(":press 取消").contains("exit"));
		host.run("ExitGame");
		String out = runCatchingExit(":press 确定");
		host.run("");
		assertTrue(out, out.contains("exit 1") && logged("ReyunStatUtils", "exit sent"));
	}

	@Test
	public void noReyunWithoutAppKey() throws Exception {
		// An empty reyun_appkey override must keep every /reyun/ post away, even on a first
		// visitor login.
		start("platform", SJOY, "reyun_appkey", "");
		host.run("Login x");
		assertFalse(host.run(":press 游客登录").contains("/reyun/"));
	}
}
