/*
 * Wraps the SJoyMSDK singleton for the game. The constructor stores the activity and runs InitSDK,
 * which registers one callback object whose handlers turn SDK results into UnitySendMessage calls
 * on the _GameRoot object. Request methods either forward a lifecycle event or pack positional
 * strings into a HashMap under the SDK's key names and then return; the outcomes arrive later
 * through those callbacks. The activity field is static, so every instance works with the activity
 * passed to the latest constructor.
 */
package com.raldalix.dfws.rastargame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformSDK
{
    private static final String TAG = "RASTARSDK";
    private static PlatformSDK mPlatform = null;
    /**
     * Shared by all instances and overwritten by each constructor, so an older instance also acts
     * on the newest activity.
     */
    private static MainActivity mActivity = null;
    /**
     * Key handed to doInit on every InitSDK call.
     */
    private static String m_strAppkey = "YOUR_SJOY_APP_KEY";
	/**
	 * Set to true by Logout just before the switch request and reset to false when
	 * onUserSwitchFail fires.
	 */
	private boolean m_bLogout = false;
    public PlatformSDK(MainActivity activity)
    {
    	mActivity = activity;
    	// Initialisation is part of construction, so every new instance registers a fresh callback
    	// object with the SDK.
    	InitSDK();
    }

    /**
     * Every call builds a new instance and so reruns InitSDK. MainActivity calls this from each
     * onCreate.
     */
    public static PlatformSDK getInstance(MainActivity activity)
    {
        mPlatform = new PlatformSDK(activity);
    	return mPlatform;
 	}
    public void InitSDK()
    {
    	// Each handler below reports to the game by sending a string to a named method on the
    	// _GameRoot object. For example, a successful login with token "t1" calls OnLoginSDK with
    	// "t1".
    	SJoyMSDK.getInstance().doInit(mActivity, m_strAppkey,new SJoyMsdkCallback() {
			@Override
			public void onLoginSuccess(Bundle data) {
				Log.d(TAG,"onLoginSuccess");
				// The token is read from the result bundle by key; if the key is missing,
				// getString yields null.
				UnityPlayer.UnitySendMessage("_GameRoot","OnLoginSDK", data.getString("token"));
			}
			@Override
			public void onUserSwitchSuccess(Bundle data) {
				Log.d(TAG,"onUserSwitchFail: ");
				// Shares the OnSwitchAccount method with logout, and the argument tells the two
				// apart: "2;" plus the token here, a bare "1" on logout. A token "t1" gives
				// "2;t1".
				UnityPlayer.UnitySendMessage("_GameRoot","OnSwitchAccount", "2;"+data.getString("token"));
			}
			@Override
			public void onUserSwitchFail(String error) {
				Log.d(TAG,"onUserSwitchFail: ");

				"switch_cancel".equals(error);
				// Clears the flag that Logout set, since the switch it requested ended in failure.
				m_bLogout = false;
			}
			@Override
			public void onPaySuccess(Bundle data) {
				// Payment results carry no order data, only "1" for success or "0" for failure, so
				// this message alone does not say which order finished.
				UnityPlayer.UnitySendMessage("_GameRoot","OnPayFinish","1");
			}
			@Override
			public void onPayFail(String error) {
				UnityPlayer.UnitySendMessage("_GameRoot","OnPayFinish","0");
			}
			@Override
			public void onLoginFail(String error) {
				Log.d(TAG,"onLoginFail");
				// Login failure sends an empty string, and the error text stays inside this
				// handler.
				UnityPlayer.UnitySendMessage("_GameRoot","OnLoginSDKFail","");
			}
			@Override
			public void onLogoutSuccess() {
				Log.d(TAG,"onLogoutSuccess: ");
				// The logout outcome reuses OnSwitchAccount with the single argument "1".
				UnityPlayer.UnitySendMessage("_GameRoot","OnSwitchAccount","1");
			}
			@Override
			public void onLogoutFail(String error) {
				// A logout failure is only logged, and the game receives no message.
				Log.d(TAG,"onLogoutFail: ");
			}
			@Override
			public void onInitSuccess() {
				Log.d(TAG,"onInitSuccess");
				// RastarSDKInit receives "1" on success or "0" on failure, the same flag scheme as
				// OnPayFinish.
				UnityPlayer.UnitySendMessage("_GameRoot","RastarSDKInit","1");
			}
			@Override
			public void onInitFail(String error) {
				Log.d(TAG,"onInitFail");
				UnityPlayer.UnitySendMessage("_GameRoot","RastarSDKInit","0");
			}

			@Override
			public void onExitGameSuccess() {
				// A confirmed exit ends the process directly rather than finishing the activity,
				// so the later lifecycle callbacks such as onDestroy are not run.
				System.exit(1);
			}

			@Override
			public void onExitGameFail() {
				// On a failed exit the game keeps running and is not told.
				Log.d(TAG,"onExitGameFail");
			}			
		});
    }

	/**
	 * The lifecycle forwards use the SDK singleton, not this object's state, so they behave the
	 * same on any instance.
	 */
	public void onStart() {
		SJoyMSDK.getInstance().onStart();
	}

	protected void onRestart() {
		SJoyMSDK.getInstance().onRestart();
	}


	protected void onResume() {
		SJoyMSDK.getInstance().onResume();
	}

	protected void onPause() {
		SJoyMSDK.getInstance().onPause();
	}

	protected void onStop() {
		SJoyMSDK.getInstance().onStop();
	}

	protected void onDestroy() {
		SJoyMSDK.getInstance().onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		SJoyMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	protected void onNewIntent(Intent intent) {
		SJoyMSDK.getInstance().onNewIntent(intent);
	}

	public void Login(String strLogin)
	{
 		// The SDK login is posted to the UI thread of Unity's current activity, so it runs after
 		// this method has returned.
 		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // 登录sdk
                SJoyMSDK.getInstance().userLogin(mActivity);
            }
        });
 		
	}
	/**
	 * Unlike Login, this calls the SDK on the caller's thread. For the call
	 * Pay("A1","5","S5","Hero","30","77","Gem","6","x"), the map holds money=6, order_no=A1,
	 * order_name=Gem, order_ext=x, role_id=77, role_name=Hero, role_level=30, server_name=S5 and
	 * server_id=5.
	 */
	public void Pay(final String strOrderID,final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID ,final String strProductName ,final String strMoney,final String strExt)
    {
		final HashMap<String, String> payinfo = new HashMap<String, String>();
		payinfo.put("money", strMoney); // 支付金额
		payinfo.put("order_no", strOrderID); // 支付的订单号
		payinfo.put("order_name", strProductName); // 商品名称
		payinfo.put("order_ext", strExt); // 额外信息
		payinfo.put("role_id", strRoleID); // 角色ID
		payinfo.put("role_name", strRoleName); // 角色昵称
		payinfo.put("role_level", strRoleLev); // 角色等级
		payinfo.put("server_name", strZoneName); // 区服名称
		payinfo.put("server_id", strZoneID); // 区服ID
		// The map goes to the SDK exactly as built; no argument is checked, so a null argument
		// becomes a null value in the map.
		SJoyMSDK.getInstance().userPay(mActivity, payinfo);
    }

    public void ExitGame() {
    	// This only asks the SDK to exit; the process itself ends in onExitGameSuccess.
    	SJoyMSDK.getInstance().doExitGame(mActivity);
	}

    /**
     * Sends the same nine keys as EnterGame plus timeCreate, through roleCreate. Keys here are
     * camelCase (roleId, serverId), unlike the snake_case keys in Pay (role_id, server_id).
     */
    public void CreatRole(final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strVip,final String strBalance,final String strParty,final String strExt,final String timeInfo)
    {
    	final HashMap<String, String> info = new HashMap<String, String>();
    	info.put("roleId", strRoleID); // 角色ID
    	info.put("roleName", strRoleName); //角色昵称
    	info.put("roleLevel", strRoleLev);// 角色等级
    	info.put("serverId", strZoneID); // 区服id
    	info.put("serverName", strZoneName); // 区服名称
    	info.put("balance", strBalance); // 游戏币
    	info.put("vip", strVip); // vip
    	info.put("partyName", strParty); // 角色所属公会
    	info.put("extra", strExt); // 额外信息

    	info.put("timeCreate", timeInfo); // 角色创建时间

		SJoyMSDK.getInstance().roleCreate(info);
    }

    public void EnterGame(final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strVip,final String strBalance,final String strParty,final String strExt)
    {
		final HashMap<String, String> info = new HashMap<String, String>();
		info.put("roleId", strRoleID); // 角色ID
		info.put("roleName", strRoleName); //角色昵称
		info.put("roleLevel", strRoleLev);// 角色等级
		info.put("serverId", strZoneID); // 区服id
		info.put("serverName", strZoneName); // 区服名称
		info.put("balance", strBalance); // 游戏币
		info.put("vip", strVip); // vip
		info.put("partyName", strParty); // 角色所属公会
		info.put("extra", strExt); // 额外信息

		SJoyMSDK.getInstance().roleEnterGame(info);
    }
    
    /**
     * Differs from CreatRole only in the time key, timeLevelUp, and in calling roleUpgrade.
     */
    public void GameUpdateLevel(final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strVip,final String strBalance,final String strParty,final String strExt,final String timeInfo)
    {
    	final HashMap<String, String> info = new HashMap<String, String>();
    	info.put("roleId", strRoleID); // 角色ID
    	info.put("roleName", strRoleName); //角色昵称
    	info.put("roleLevel", strRoleLev);// 角色等级
    	info.put("serverId", strZoneID); // 区服id
    	info.put("serverName", strZoneName); // 区服名称
    	info.put("balance", strBalance); // 游戏币
    	info.put("vip", strVip); // vip
    	info.put("partyName", strParty); // 角色所属公会
    	info.put("extra", strExt); // 额外信息

    	info.put("timeLevelUp", timeInfo); //升级时间
    	
		SJoyMSDK.getInstance().roleUpgrade(info);
    }
    
    /**
     * Builds the same map as EnterGame, with no time field, and sends it through roleUpdate; the
     * strRoleName passed in is sent as roleName.
     */
    public void GameUpdateRoleName(final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strVip,final String strBalance,final String strParty,final String strExt)
    {
    	final HashMap<String, String> info = new HashMap<String, String>();
		info.put("roleId", strRoleID); // 角色ID
		info.put("roleName", strRoleName); //角色昵称
		info.put("roleLevel", strRoleLev);// 角色等级
		info.put("serverId", strZoneID); // 区服id
		info.put("serverName", strZoneName); // 区服名称
		info.put("balance", strBalance); // 游戏币
		info.put("vip", strVip); // vip
		info.put("partyName", strParty); // 角色所属公会
		info.put("extra", strExt); // 额外信息
		
    	SJoyMSDK.getInstance().roleUpdate(info);
    }
    //提交扩展角色信息
    public void GameSubmitGenaralInfo(final String strRoleID,final String strRoleName,final String strRoleLev,final String strVip,final String strRoleFight,final String strRoleProfession,
    		final String strRolePayTotal,final String strRoleCoin1,final String strRoleCoin2)
    {
    	// Only role id, name, level and vip are shared with the other reports, and no server
    	// fields are sent. The category name is passed as the first argument to submitExtendsInfo.
    	final HashMap<String, String> info = new HashMap<String, String>();
    	info.put("roleId", strRoleID); // 角色ID
    	info.put("roleName", strRoleName); //角色昵称
    	info.put("roleLevel", strRoleLev);// 角色等级
    	info.put("vip", strVip); // vip
        
    	info.put("fightValue", strRoleFight);
    	info.put("roleProfession", strRoleProfession);
    	info.put("rolePayTotal", strRolePayTotal);
    	info.put("roleCoin1", strRoleCoin1);
    	info.put("roleCoin2", strRoleCoin2);
        
    	SJoyMSDK.getInstance().submitExtendsInfo("generalType", info);
    }
    
    //提交任务相关信息
    public void GameSubmitTaskInfo(final String strRoleID,final String strRoleName,final String strRoleLev,final String strVip,
    		final String strTaskID,final String strTaskName,final String strTaskStatus,final String strTaskDetail)
    {
    	// Has the same shape as GameSubmitGenaralInfo, under the category taskType with four
    	// gameTask keys.
    	final HashMap<String, String> info = new HashMap<String, String>();
    	info.put("roleId", strRoleID); // 角色ID
    	info.put("roleName", strRoleName); //角色昵称
    	info.put("roleLevel", strRoleLev);// 角色等级
    	info.put("vip", strVip); // vip
     
    	info.put("gameTaskId", strTaskID);
    	info.put("gameTaskName", strTaskName);
    	info.put("gameTaskStatus", strTaskStatus);
    	info.put("gameTaskDetail", strTaskDetail);
        
    	SJoyMSDK.getInstance().submitExtendsInfo("taskType", info);
    }
    
    //提交荣誉相关信息
    public void GameSubmitHonorInfo(final String strRoleID,final String strRoleName,final String strRoleLev,final String strVip,final String strHonorID,final String strHonorName,final String strHonorDetail)
    {
    	// Sends the four shared role keys plus three gameHonor keys under the category honorType.
    	final HashMap<String, String> info = new HashMap<String, String>();
    	info.put("roleId", strRoleID); // 角色ID
    	info.put("roleName", strRoleName); //角色昵称
    	info.put("roleLevel", strRoleLev);// 角色等级
    	info.put("vip", strVip); // vip
        
    	info.put("gameHonorId", strHonorID);
    	info.put("gameHonorName", strHonorName);
    	info.put("gameHonorDetail", strHonorDetail);
        
    	SJoyMSDK.getInstance().submitExtendsInfo("honorType", info);
    }
    
    /**
     * Logout is carried out as an account switch request, and m_bLogout records that this switch
     * came from Logout.
     */
    public void Logout()
    {
            		m_bLogout = true;
            		SJoyMSDK.getInstance().userSwitch(mActivity);
    }
    
    public String GetAppConfig()
    {
    	// getAppConfig is called once for each field, and each getter reads from the result of its
    	// own call.
    	String appID = SJoyMSDK.getInstance().getAppConfig(mActivity).getApp_id();
    	String cchID = SJoyMSDK.getInstance().getAppConfig(mActivity).getCch_id();
    	String mdID = SJoyMSDK.getInstance().getAppConfig(mActivity).getMd_id();
    	String sdkverion = SJoyMSDK.getInstance().getAppConfig(mActivity).getSdk_version();
        // HashMap order is unspecified, so the keys in the JSON text can appear in any order, such
        // as {"mdid":...,"appid":...,...}. Readers must look values up by key, using the exact
        // spelling sdkverion.
        Map<String, String>  mapConfig = new HashMap<String, String>();
        mapConfig.put("appid", appID);
        mapConfig.put("cchid", cchID);
        mapConfig.put("mdid", mdID);
        mapConfig.put("sdkverion", sdkverion);
        return new JSONObject(mapConfig).toString();
    }
    public String GetIMEI()
    {
        // Uses the stored activity as the context for the telephony service; getDeviceId needs the
        // phone-state permission.
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
       	return tm.getDeviceId();
    }
}
