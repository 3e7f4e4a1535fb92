/*
 * Adapts the PlatformCore hooks to the QuickSDK channel SDK. Lifecycle calls are forwarded to Sdk,
 * while login, pay, switch, logout and exit requests are posted to the UI thread, and their
 * results come back through the notifiers registered in initCallback. A QuickSDK login's uid and
 * token go to the server through MReqPublic.mLogin before the game hears of success. Role
 * submissions store role fields that a later pay reads, so a role must be submitted before a
 * payment can carry role data. The isUserSwitch and isLogin flags are shared across these
 * callbacks to tell a switch from a plain login.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.LoginCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KuquSDK extends PlatformCore {
	private Activity activity;
	private Context mContext;
	/**
	 * True while a login started by mUserSwitch is in progress; the login result handlers pass it
	 * on so the game can tell a switch from a first login, and it is cleared only after a
	 * successful login or by a new mUserLogin.
	 */
	private boolean isUserSwitch = false;
	private String CCH_name = "酷趣--";
	/**
	 * Set only after the server confirms a login; mUserSwitch reads it to decide whether to log
	 * out before logging in again.
	 */
	private boolean isLogin = false;
	/**
	 * Role fields shared by two methods: initRole fills all of them on each role submission, and
	 * initRoleInfo, during pay, overwrites the server and role ids, names and level but reads
	 * vipLevel, gameRoleBalance and partyName as the last submission left them.
	 */
	String serverID = "";
	String serverName = "";
	String gameRoleName = "";
	String gameRoleID = "";
	String gameRoleBalance = "";
	String vipLevel = "";
	String gameRoleLevel = "";
	String partyName = "";
	String roleCreateTime = "";

	@Override
	public void mInit(Context context) {
		super.mInit(context);
		mContext = context;
		// The context must be an Activity, since every SDK call below runs on or is handed this
		// Activity; any other Context throws ClassCastException here.
		activity = (Activity) context;
		sendLog(CCH_name + "初始化");
		Sdk.getInstance().onCreate(activity);
		// Notifiers are registered before SdkInit so that the init result and every later login or
		// pay result has a listener.
		initCallback();
		SdkInit();
		Sdk.getInstance().onStart(activity);
	}
	//初始化回调
	private void initCallback() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				sendLog("kuqu -->initCallback -->setInitNotifier -->onSuccess");
				getPlatformCallBack().onInitSuccess();
			}

			@Override
			public void onFailed(String message, String trace) {
				// Init failure is only logged; the game gets no failure callback.
				sendLog("kuqu -->initCallback -->setInitNotifier -->onFailed"
						+ " -->message :" + message);

			}
		});
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				String uid = userInfo.getUID();
				String token = userInfo.getToken();
				sendLog("kuqu -->initCallback -->setLoginNotifier -->onSuccess"
						+ " -->uid:" + uid);
				// The uid and token are not handed to the game directly; they go to the server
				// through mLogin, and the game is told of success only after the server replies.
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("uid", uid);
				hashMap.put("token", token);
				mLogin(hashMap);
			}

			@Override
			public void onCancel() {
				sendLog("kuqu -->initCallback -->setLoginNotifier -->onCancel");
				// A cancelled login is reported to the game as a logout.
				isLogin = false;
				getPlatformCallBack().onLogoutSuccess();
			}

			@Override
			public void onFailed(String message, String trace) {
				sendLog("kuqu -->initCallback -->setLoginNotifier -->onFailed"
						+ " -->message:" + message + ", trace" + trace);
				// A failed login immediately opens the QuickSDK login again.
				sdkLogin();
				isLogin = false;
			}
		});
		QuickSDK.getInstance().setSwitchAccountNotifier(
				new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						sendLog("kuqu -->initCallback -->setSwitchAccountNotifier -->onSuccess");
						// A successful switch inside the SDK is reported to the game as a logout,
						// and the new userInfo is not used.
						getPlatformCallBack().onLogoutSuccess();
					}

					@Override
					public void onCancel() {
						sendLog("kuqu -->initCallback -->setSwitchAccountNotifier -->onCancel");
					}

					@Override
					public void onFailed(String message, String trace) {
						sendLog("kuqu -->initCallback -->setSwitchAccountNotifier -->onFailed"
								+ " -->message:" + message + ",trace:" + trace);
						getPlatformCallBack().onLogoutSuccess();
					}
				});
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
					String extrasParams) {
				sendLog("kuqu -->initCallback -->setPayNotifier -->onSuccess "
						+ "-->sdkOrderId :" + sdkOrderID + ",cpOrderId :"
						+ cpOrderID + ",extrasParams :" + extrasParams);
				// Success passes an empty Bundle, so the order ids logged above do not reach the
				// game.
				getPlatformCallBack().onPaySuccess(new Bundle());
			}

			@Override
			public void onCancel(String cpOrderID) {
				// Cancellation is only logged; the game receives neither a success nor a failure
				// callback.
				sendLog("kuqu -->initCallback -->setPayNotifier -->onCancel "
						+ "-->cpOrderID :" + cpOrderID);
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				sendLog("kuqu -->initCallback -->setPayNotifier -->onFailed "
						+ "-->cpOrderId :" + cpOrderID + ",message :" + message
						+ ",trace :" + trace);
				getPlatformCallBack().onPayFail(message);
			}
		});
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				sendLog("kuqu -->initCallback -->setLogoutNotifier --> onSuccess");
				getPlatformCallBack().onLogoutSuccess();
				isLogin = false;
			}

			@Override
			public void onFailed(String message, String trace) {
				sendLog("kuqu -->initCallback -->setLogoutNotifier "
						+ " --> onFailed:" + message);
			}
		});
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				sendLog("kuqu --> initCallback -->setExitNotifier --> onSuccess");
				getPlatformCallBack().onExitGameSuccess();
			}

			@Override
			public void onFailed(String message, String trace) {
				sendLog("kuqu --> initCallback -->setExitNotifier --> onFailed"
						+ "--> message:" + message);
				getPlatformCallBack().onExitGameFail();
			}
		});
	}

	@Override
	public void mUserLogin(Context context) {
		super.mUserLogin(context);
		sendLog(CCH_name + "登录");
		// Clearing the flag here makes a plain login report as a login even if an earlier switch
		// attempt failed and left the flag set.
		isUserSwitch = false;
		sdkLogin();
	}

	@Override
	public void mUserSwitch(Context context) {
		super.mUserSwitch(context);
		sendLog(CCH_name + "换账号");
		isUserSwitch = true;
		// Logout is issued only when a server-confirmed login exists; both steps are posted to the
		// UI thread in this order, so the logout comes before the new login.
		if (isLogin) {
			sdkLogout();
		}
		sdkLogin();
	}

	@Override
	public void mUserPay(Context context, HashMap<String, String> params) {
		super.mUserPay(context, params);
		sendLog(CCH_name + "支付");
		sdkPay(params);
	}

	@Override
	public void mExitGame(Context context) {
		super.mExitGame(context);
		sendLog(CCH_name + "退出游戏");
		ExitGame();
	}

	@Override
	public void mRoleCreate(HashMap<String, String> params) {
		super.mRoleCreate(params);
		sendLog(CCH_name + "创建角色");
		SdkSubmitExtendData(params, true);
	}

	@Override
	public void mRoleEnterGame(HashMap<String, String> params) {
		super.mRoleEnterGame(params);
		sendLog(CCH_name + "进入游戏");
		SdkSubmitExtendData(params, false);
	}

	@Override
	public void mRoleUpgrade(HashMap<String, String> params) {
		super.mRoleUpgrade(params);
		sendLog(CCH_name + "角色升级");
		SdkSubmitExtendData(params, false);
	}

	@Override
	public void mOnStart() {
		super.mOnStart();
		sendLog(CCH_name + "mOnStart");
		// Each lifecycle hook forwards to the matching Sdk method with the Activity stored by
		// mInit, so mInit must run first.
		Sdk.getInstance().onStart(activity);
	}

	@Override
	public void mOnRestart() {
		super.mOnRestart();
		sendLog(CCH_name + "mOnRestart");
		Sdk.getInstance().onRestart(activity);
	}

	@Override
	public void mOnResume() {
		super.mOnResume();
		sendLog(CCH_name + "onResume");
		Sdk.getInstance().onResume(activity);
	}

	@Override
	public void mOnPause() {
		super.mOnPause();
		sendLog(CCH_name + "onPause");
		Sdk.getInstance().onPause(activity);
	}

	@Override
	public void mOnDestroy() {
		super.mOnDestroy();
		sendLog(CCH_name + "mOnDestroy");
		Sdk.getInstance().onDestroy(activity);
	}

	@Override
	public void mOnStop() {
		super.mOnStop();
		sendLog(CCH_name + "mOnStop");
		Sdk.getInstance().onStop(activity);
	}

	@Override
	public void mOnNewIntent(Intent intent) {
		super.mOnNewIntent(intent);
		sendLog(CCH_name + "mOnNewIntent");
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sendLog(CCH_name + "onActivityResult");
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode,
				data);
	}

	private void SdkInit() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Extra1 and extra2 of the platform config carry the QuickSDK product code and
				// product key.
				String productCode = getPlatformConfig().getExtra1();
				String productKey = getPlatformConfig().getExtra2();
				sendLog("kuqu -->SdkInit -->ProductCode:" + productCode);
				Sdk.getInstance().init(activity, productCode, productKey);
			}
		});
	}

	private void sdkLogin() {
		sendLog("kuqu -->SdkLogin -->isUserSwitch:" + isUserSwitch);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().login(activity);
			}
		});
	}

	private void sdkLogout() {
		sendLog("kuqu -->sdkLogout");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().logout(activity);
			}
		});
	}

	private void mLogin(HashMap<String, String> logindata) {
		MReqPublic.mLogin(mContext, mapToJson(logindata), new HttpCallBack() {
			@Override
			public void onSuccess(String msgstr, String extstr) {
				// msgstr is the server reply; mLoginSuccess handles it and answers through the
				// callback below.
				mLoginSuccess(msgstr, new LoginCallback() {
					@Override
					public void onSwitch() {
					}

					@Override
					public void onSuccess(Bundle bundle) {
						sendLog(CCH_name + "登录成功");
						sendLog("kuqu --> mLogin -->  mLoginSuccess --> onSuccess");
						Bundle b = new Bundle();
						// Only the token from the result bundle is passed on to the game.
						b.putString("token", bundle.getString("token"));
						// isUserSwitch is read before it is reset, so a login started by
						// mUserSwitch is reported as a switch and the next one as a plain login.
						handleLoginAndSwitchCallbackBundle(isUserSwitch, b);
						isUserSwitch = false;
						isLogin = true;
					}

					@Override
					public void onFail(String msg) {
						sendLog("kuqu --> mLogin -->  mLoginSuccess --> onFail"
								+ msg);
						// Failure leaves isUserSwitch unchanged, so a retried switch is still
						// reported as a switch.
						handleLoginAndSwitchCallbackFail(isUserSwitch, msg);
						isLogin = false;
					}
				});
			}

			@Override
			public void onFail(String msg) {
				sendLog("kuqu --> mLogin -->  onFail" + msg);
				handleLoginAndSwitchCallbackFail(isUserSwitch, msg);
				isLogin = false;
			}
		}, false);
	}

	private void sdkPay(HashMap<String, String> paramHashMap) {
		sendLog("kuqu --> sdkPay -->paramHashMap :" + paramHashMap.toString());
		// Role info is built before the order and is null unless a role was submitted earlier,
		// because initRoleInfo needs the VIP level, balance and party name that only initRole
		// sets.
		final GameRoleInfo roleInfo = initRoleInfo(paramHashMap);
		final OrderInfo orderInfo = initOrderInfo(paramHashMap);
		// A null order means initOrderInfo has already reported the failure to the game, so no
		// payment is started.
		if (orderInfo == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Payment.getInstance().pay(activity, orderInfo, roleInfo);
			}
		});
	}

	private OrderInfo initOrderInfo(HashMap<String, String> paramHashMap) {
		String goodsID = "";
		int count = 1;
		String goodsName = paramHashMap.get("order_name");
		String cpOrderID = paramHashMap.get("order_no_m");
		// Only JSONException is caught below, so a missing or non-numeric money value, or a
		// non-numeric count, throws out of the pay call instead of being reported through
		// onPayFail.
		double amount = Double.parseDouble(paramHashMap.get("money"));
		String extrasParams = paramHashMap.get("order_ext");
		String payData = paramHashMap.get("order_cch_data");
		try {
			// order_cch_data is a JSON object whose count and goodsID are read as strings; for
			// example {"count":"3","goodsID":"g1"} gives count 3 and goodsID g1, while a missing
			// key throws JSONException.
			JSONObject payDataJson = new JSONObject(payData);
			count = Integer.parseInt(payDataJson.getString("count"));
			goodsID = payDataJson.getString("goodsID");
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error the failure is reported and no order is returned, so no payment
			// starts.
			getPlatformCallBack().onPayFail("渠道支付参数解析失败");
			return null;
		}
		sendLog("goodsID = " + goodsID);
		sendLog("goodsName = " + goodsName);
		sendLog("cpOrderID = " + cpOrderID);
		sendLog("count = " + count);
		sendLog("amount = " + amount);
		sendLog("extrasParams = " + extrasParams);
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setGoodsID(goodsID);
		orderInfo.setGoodsName(goodsName);
		orderInfo.setCpOrderID(cpOrderID);
		orderInfo.setAmount(amount);
		orderInfo.setCount(count);
		orderInfo.setExtrasParams(extrasParams);
		return orderInfo;
	}

	private GameRoleInfo initRoleInfo(HashMap<String, String> paramHashMap) {
		GameRoleInfo gameRoleInfo = null;
		// Pay params use snake_case keys such as server_id and role_id, unlike the camelCase keys
		// initRole reads, and these assignments replace the values stored by the last role
		// submission.
		serverID = paramHashMap.get("server_id");
		serverName = paramHashMap.get("server_name");
		gameRoleName = paramHashMap.get("role_name");
		gameRoleID = paramHashMap.get("role_id");
		gameRoleLevel = paramHashMap.get("role_level");
		// Only vipLevel, balance and partyName are checked, and only initRole sets them; if any is
		// empty, as when no role has been submitted yet, null is returned and only a log line
		// notes it.
		if (!TextUtils.isEmpty(vipLevel) && !TextUtils.isEmpty(gameRoleBalance)
				&& !TextUtils.isEmpty(partyName)) {
			gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(serverID);
			gameRoleInfo.setServerName(serverName);
			gameRoleInfo.setGameRoleName(gameRoleName);
			gameRoleInfo.setGameRoleID(gameRoleID);
			gameRoleInfo.setGameUserLevel(gameRoleLevel);
			gameRoleInfo.setVipLevel(vipLevel);
			gameRoleInfo.setGameBalance(gameRoleBalance);
			gameRoleInfo.setPartyName(partyName);
		} else {
			sendLog("请先进入游戏");
		}
		sendLog("serverID = " + serverID);
		sendLog("serverName = " + serverName);
		sendLog("gameRoleName = " + gameRoleName);
		sendLog("gameRoleID = " + gameRoleID);
		sendLog("gameRoleLevel = " + gameRoleLevel);
		sendLog("vipLevel  = " + vipLevel);
		sendLog("gameRoleBalance = " + gameRoleBalance);
		sendLog("partyName = " + partyName);
		return gameRoleInfo;
	}

	private void ExitGame() {
		sendLog("kuqu -->ExitGame");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If QuickSDK shows its own exit dialog, exit is called directly; otherwise a
				// local confirm dialog asks first, and its cancel button only dismisses it.
				if (QuickSDK.getInstance().isShowExitDialog()) {
					Sdk.getInstance().exit(activity);
				} else {
					new AlertDialog.Builder(activity)
							.setTitle("退出").setMessage("是否退出游戏?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Sdk.getInstance().exit(activity);
										}
									}).setNegativeButton("取消", null).show();
				}
			}
		});
	}

	//提交角色信息
	private void SdkSubmitExtendData(HashMap<String, String> paramHashMap,
			final boolean isCreate) {
		sendLog("kuqu --> SdkSubmitExtendData -->paramHashMap :"
				+ paramHashMap.toString());
		// isCreate is true only for mRoleCreate; entering the game and upgrading submit the same
		// data with false.
		final GameRoleInfo info = initRole(paramHashMap);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().setGameRoleInfo(activity, info, isCreate);
			}
		});
	}

	private GameRoleInfo initRole(HashMap<String, String> paramHashMap) {
		// Fields the game does not supply are sent to the SDK as empty strings.
		String partyId = "";
		String gameRoleGender = "";
		String gameRolePower = "";
		String partyRoleId = "";
		String partyRoleName = "";
		String professionId = "";
		String profession = "";
		String friendlist = "";
		serverID = paramHashMap.get("serverId");
		serverName = paramHashMap.get("serverName");
		gameRoleName = paramHashMap.get("roleName");
		gameRoleID = paramHashMap.get("roleId");
		// These stored values are what initRoleInfo later requires before a payment can carry role
		// info.
		gameRoleBalance = paramHashMap.get("balance");
		vipLevel = paramHashMap.get("vip");
		gameRoleLevel = paramHashMap.get("roleLevel");
		partyName = paramHashMap.get("partyName");
		// The creation time is the submission time in whole seconds and is recomputed on every
		// submit; for example 12345678 ms gives 12345.
		roleCreateTime = System.currentTimeMillis() / 1000 + "";
		sendLog("kuqu --> initRole -->serverID: " + serverID
				+ ",serverName :" + serverName + ",gameRoleName :"
				+ gameRoleName + ",gameRoleID :" + gameRoleID
				+ ",gameRoleBalance :" + gameRoleBalance + ",vipLevel :"
				+ vipLevel + ",gameRoleLevel :" + gameRoleLevel + ",partyName :"
				+ partyName + ",roleCreateTime :" + roleCreateTime);
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(serverID);
		roleInfo.setServerName(serverName);
		roleInfo.setGameRoleName(gameRoleName);
		roleInfo.setGameRoleID(gameRoleID);
		roleInfo.setGameBalance(gameRoleBalance);
		roleInfo.setVipLevel(vipLevel);
		roleInfo.setGameUserLevel(gameRoleLevel);
		roleInfo.setPartyName(partyName);
		roleInfo.setRoleCreateTime(roleCreateTime);
		roleInfo.setPartyId(partyId);
		roleInfo.setGameRoleGender(gameRoleGender);
		roleInfo.setGameRolePower(gameRolePower);
		roleInfo.setPartyRoleId(partyRoleId);
		roleInfo.setPartyRoleName(partyRoleName);
		roleInfo.setProfessionId(professionId);
		roleInfo.setProfession(profession);
		roleInfo.setFriendlist(friendlist);
		return roleInfo;
	}

}
