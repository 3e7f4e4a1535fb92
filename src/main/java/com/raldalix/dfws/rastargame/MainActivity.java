/*
 * Connects the game activity to the platform SDK and push helpers. onCreate builds a PlatformSDK
 * and an XgPush for this activity, the lifecycle overrides forward events to them, and static
 * methods let game code reach them without an activity reference. The static fields are shared
 * across the process and are replaced on each onCreate, so static calls always reach the helpers
 * of the most recently created activity. Because those fields start null, the static methods must
 * run only after the first onCreate. Login, payment and role results return to the game as
 * messages sent from PlatformSDK, not as return values here.
 */
package com.raldalix.dfws.rastargame;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.raldalix.main_activity.RaldaLixMainActivity;

public class MainActivity extends RaldaLixMainActivity
{
    /**
     * Static so the static entry points below can reach it; it stays null until the first onCreate
     * assigns it.
     */
    private static PlatformSDK mPlatform = null;
    private static MainActivity mActivity = null;
    private static XgPush mXgPush = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
       	super.onCreate(savedInstanceState);
       	// Statics outlive a recreated activity in the same process, so each onCreate makes these
       	// helpers afresh for the new activity.
       	mPlatform = PlatformSDK.getInstance(this);
       	mActivity = this;
       	
        mXgPush =  XgPush.getInstance(this);
    }

	/**
	 * The lifecycle overrides call super first and then forward to the SDK, so the SDK sees the
	 * activity already in its new state; onDestroy is the one exception.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPlatform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlatform.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mPlatform.onNewIntent(intent);
		// The SDK sees the new intent first; XgPush then stores it as the activity's intent, so
		// later getIntent calls return it rather than the launch intent.
		mXgPush.NewsetIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPlatform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The order is reversed here: the SDK is shut down before super.onDestroy runs the
		// activity's own teardown.
		mPlatform.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
	 	super.onStart();	 	
	 	mPlatform.onStart();
	 	// The push notices are paired: the start notice goes out here after the SDK's onStart, and
	 	// the stop notice in onStop after the SDK's onStop.
	 	mXgPush.XgActivityStarted();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mPlatform.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlatform.onStop();
		mXgPush.XgActivityStoped();
	}

    /**
     * Login goes to PlatformSDK, which posts the SDK call to the UI thread. The other static
     * bridges below reach the SDK on the caller's thread.
     */
    public static void Login(String strLogin){
   		mPlatform.Login(strLogin);
    }
    /**
     * PlatformSDK puts each positional string into a map under the SDK's key, for example strMoney
     * becomes money and strOrderID becomes order_no. The outcome arrives later as an OnPayFinish
     * message of "1" or "0", not through this call.
     */
    public static void Pay(final String strOrderID,final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strProductName,final String strMoney,final String strExt){
        mPlatform.Pay(strOrderID, strZoneID, strZoneName, strRoleName, strRoleLev, strRoleID, strProductName, strMoney, strExt);
    }
    public static void PayFinishSuc(final String strProductID,final String strSerialnumber){

    }
    /**
     * Returns the JSON text built by PlatformSDK, with the keys appid, cchid, mdid and sdkverion.
     */
    public static String GetAppConfig(){
    	return mPlatform.GetAppConfig();
    }
    /**
     * Issues an account switch request through the SDK and returns at once. The outcome comes back
     * through the SDK callbacks registered in PlatformSDK.
     */
    public static void Logout(){
    	mPlatform.Logout();
    }

    /**
     * CreatRole and GameUpdateLevel take a tenth string, timeInfo, which is sent as timeCreate or
     * timeLevelUp respectively. EnterGame and GameUpdateRoleName take the same first nine strings
     * without it.
     */
    public static void CreatRole(final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strVip,final String strBalance,final String strParty,final String strExt,final String timeInfo){
    	mPlatform.CreatRole(strZoneID, strZoneName, strRoleName, strRoleLev, strRoleID, strVip, strBalance, strParty, strExt, timeInfo);
    }
    public static void EnterGame(final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strVip,final String strBalance,final String strParty,final String strExt){
    	mPlatform.EnterGame(strZoneID, strZoneName, strRoleName, strRoleLev, strRoleID, strVip, strBalance, strParty, strExt);
    }
    public static void GameUpdateLevel(final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strVip,final String strBalance,final String strParty,final String strExt,final String timeInfo){
    	mPlatform.GameUpdateLevel(strZoneID, strZoneName, strRoleName, strRoleLev, strRoleID, strVip, strBalance, strParty, strExt, timeInfo);
    }
    public static void GameUpdateRoleName(final String strZoneID,final String strZoneName,final String strRoleName,final String strRoleLev,final String strRoleID,final String strVip,final String strBalance,final String strParty,final String strExt){
    	mPlatform.GameUpdateRoleName(strZoneID, strZoneName, strRoleName, strRoleLev, strRoleID, strVip, strBalance, strParty, strExt);
    }
    /**
     * The three submit methods carry no zone fields. Each sends role id, name, level and vip, plus
     * its own fields under the category generalType, taskType or honorType.
     */
    public static void GameSubmitGenaralInfo(final String strRoleID,final String strRoleName,final String strRoleLev,final String strVip,final String strRoleFight,final String strRoleProfession,
    		final String strRolePayTotal,final String strRoleCoin1,final String strRoleCoin2){
    	mPlatform.GameSubmitGenaralInfo(strRoleID,strRoleName,strRoleLev,strVip,strRoleFight,strRoleProfession,strRolePayTotal,strRoleCoin1,strRoleCoin2);
    }
    public static void GameSubmitTaskInfo(final String strRoleID,final String strRoleName,final String strRoleLev,final String strVip,
    		final String strTaskID,final String strTaskName,final String strTaskStatus,final String strTaskDetail){
    	mPlatform.GameSubmitTaskInfo(strRoleID,strRoleName,strRoleLev,strVip,strTaskID,strTaskName,strTaskStatus,strTaskDetail);
    }
    public static void GameSubmitHonorInfo(final String strRoleID,final String strRoleName,final String strRoleLev,final String strVip,final String strHonorID,final String strHonorName,final String strHonorDetail){
    	mPlatform.GameSubmitHonorInfo(strRoleID,strRoleName,strRoleLev,strVip,strHonorID,strHonorName,strHonorDetail);
    }
    public static void ExitGame()
    {
    	mPlatform.ExitGame();
    }
    /**
     * Registration goes through the XgPush created in the latest onCreate.
     */
    public static void XgPush()
    {
    	Log.d("XgPush RegisteXgPush","");
    	mXgPush.RegisteXgPush();
    }
    /**
     * XgPush posts tag changes to the UI thread, so the tag is applied after this method returns;
     * DelTag behaves the same way.
     */
    public static void SetTag(String tag) {
    	mXgPush.XgSetTag(tag);
    }

    public static void DelTag(String tag) {
    	mXgPush.XgDeleteTag(tag);
    }
    /**
     * Reads the device ID through the telephony service of the activity that PlatformSDK holds;
     * this call needs the phone-state permission.
     */
    public static String GetIMEI()
    {
    	return mPlatform.GetIMEI();
    }

}
