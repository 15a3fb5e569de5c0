/*
 * Bridges Lua game scripts to a channel login, payment and account SDK exposed through
 * PoolSdkHelper, and to a few video-view settings. Lua calls these static methods with JSON
 * strings or Lua function handles; parseParams turns the JSON into a Bundle, and SDK results go
 * back to Lua as JSON through callLuaFunctionWithString. setActivity must run first, since nearly
 * every method uses the shared activity. Most entry points act only when the channel id is
 * non-empty and the user type is not "0", and otherwise do nothing or report a default. Static
 * flags tie init, onStart and account switching together across callbacks.
 */
package com.meldelia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sybevio.app.sdk.framework.PoolExitDialogListener;
import com.sybevio.app.sdk.framework.PoolExitListener;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolRoleListener;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.meldelia.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.meldelia.lua.Cocos2dxLuaJavaBridgeEx;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxVideoView;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouAiSDKHelper {
	/**
	 * Set by setActivity; used for UI-thread posting, SDK calls and starting intents.
	 */
	private static Activity activity;
	/**
	 * Set by the init callback: true on code 11, false on code -11.
	 */
	private static Boolean isInit = false;
	/**
	 * Lua handle registered by setLogoutCallback; 0 means none, so the logout listener skips
	 * notifying Lua.
	 */
	private static int switchCallBack;
	/**
	 * Overwritten by each sdkLogin on the UI thread; both login outcomes report to whichever
	 * handle was stored last.
	 */
	private static int loginCallBack = 0;
	/**
	 * Set before an SDK logout started by switchAccount, so a second request is ignored until the
	 * logout listener clears it.
	 */
	private static Boolean isSwitching = false;
	
	/**
	 * Records an onStart that arrived before init succeeded, so the init callback can replay it.
	 */
	private static Boolean needCallOnstart = false;
	public static void setActivity(Activity act) {
		activity = act;
		// Loads the SDK config from the activity before any other SDK call uses it.
		PoolSdkConfig.readPoolSdkConfigData(activity);
	}

	/**
	 * Flattens a one-level JSON object into a Bundle of strings, e.g. {"roleid":5} gives roleid
	 * "5". Malformed JSON is logged and null is returned. An empty object would make names()
	 * return null rather than an empty array.
	 */
	private static Bundle parseParams(String params) {
		try {
			JSONObject jsonParams = new JSONObject(params);
			Bundle bundle = new Bundle();
			JSONArray jsonNames = jsonParams.names();
			int paramCount = jsonNames.length();
			for (int i = 0; i < paramCount; i++) {
				String strKey = jsonNames.getString(i);
				String strValue = jsonParams.getString(strKey);
				bundle.putString(strKey, strValue);
			}
			return bundle;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a flat JSON object from the map; an empty map sends {}. Every caller passes true, so
	 * results are always sent through the GL-thread variant.
	 */
	private static void callLuaFunctionWithString(int callbackId, HashMap<String, String> map, boolean multiThread) {
		JSONObject jsonParams = new JSONObject();
		
		for (Map.Entry<String, String> entry : map.entrySet()) {
		    String key = entry.getKey();
		    String value = entry.getValue();
		    
		    try {
		    	jsonParams.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if( multiThread) {
			Cocos2dxLuaJavaBridgeEx.callLuaFunctionOnGLThread(callbackId, jsonParams);
		}
		else {
			Cocos2dxLuaJavaBridgeEx.callLuaFunction(callbackId, jsonParams);
		}
				
	}


	/**
	 * Reports SDK readiness as a string for Lua. When the gate fails (no channel id or user type
	 * "0") it answers "true", so nothing waits on init; otherwise it reflects isInit.
	 */
	public static String getIsInitSDK() {

		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){
			if(isInit){
				return "true";
			}else{
				return "false";
			}
		}else{
			return "true";
		}
	}

	/**
	 * Starts SDK init and registers the logout listener. It is reached from Lua through
	 * checkPermissions, which posts it to the UI thread.
	 */
	public static void initSDK() {
	
		
		System.out.println("initSDKinitSDK");
	PoolSdkHelper.init(activity,
			new PoolSDKCallBackListener() {
				@Override
				public void poolSdkCallBack(final int resultCode,
						final String info) {

                    System.out.println("初试化信息 code:"+resultCode+"msg:"+info);
                    // Only -11 and 11 are handled; other codes leave isInit unchanged.
                    switch (resultCode) {

                    case  -11:
                        System.out.println("初试化失败");
                        isInit = false;
                        break;
                    case 11:
                        System.out.println("初试化成功");
                        isInit = true;
                        // Replays an onStart that was deferred before init finished, then clears
                        // the flag so it runs once, and lets AppActivity finish its own SDK setup.
                        if(needCallOnstart){

                          System.out.println("initSDK----------onStart--------------start");
                          PoolSdkHelper.onStart();
                          needCallOnstart = false;
                          System.out.println("initSDK----------onStart--------------end");
                          ((AppActivity)activity).initSdk();
                        }
					}
				}
			});

	//sdk登出的回调方法
		PoolSdkHelper.setLogoutCallback(new PoolLogoutListener(){
			@Override
			public void onLogoutSuccess() {

				// The listener may fire off the UI thread, so the Lua notification is posted to
				// it.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// isSwitching is cleared only here, and only when a switch callback has
						// been registered.
						if( switchCallBack != 0 ) {
							HashMap<String, String> map = new HashMap<String, String>();	
							
							// Retains the handle again before the call, as the other callback
							// paths also do.
							Cocos2dxLuaJavaBridge.retainLuaFunction(switchCallBack);
							callLuaFunctionWithString(switchCallBack, map, true);
							isSwitching = false;
						}
					}
				});
			 		
			 }
		});
	}

		/**
	 * 切换账号的回调（SDK登出后调用）
	 */
	public static void setLogoutCallback(int callback) {
		// Keeps the handle and retains it so the logout listener can call it later.
		switchCallBack =callback;
		Cocos2dxLuaJavaBridge.retainLuaFunction(switchCallBack);
	}

	public static void checkPermissions(int arg1) {
		// The argument is not used; this only posts initSDK to the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initSDK();
			}
		});
	}

	/**
	 * Queries the SDK twice: once for the log line and once for the value returned.
	 */
	public static String getGameChannelId() {
		System.out.println("java  channelid!!!!==" + PoolSdkHelper.getGameChannelId());

		return  PoolSdkHelper.getGameChannelId();
		
	}

	public static void openBrowser(final String params) {
		// Reads only the "openUrl" key and hands it to any app that can view it.
		final Bundle bundle = parseParams(params);
		Uri uri = Uri.parse(bundle.getString("openUrl"));
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(uri);
		activity.startActivity(intent);
	}

	public static void submitRoleData(final String params) {
		// Role data is sent only for a non-empty channel id and a user type other than "0";
		// otherwise the call is a no-op.
		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){
		Bundle bundle = parseParams(params);
		System.out.println("roleid:" + bundle.getString("roleid"));
		System.out.println("serverid:" + bundle.getString("serverid"));
		System.out.println("servername:" + bundle.getString("servername"));
		System.out.println("serverId:" + bundle.getString("serverId"));
		System.out.println("rolename:" + bundle.getString("rolename"));
		System.out.println("rolelevel:" + bundle.getString("rolelevel"));
        System.out.println("rolesex:" + bundle.getString("rolesex"));
        System.out.println("rolectime:" + bundle.getString("rolectime"));

		PoolRoleInfo roleInfo = new PoolRoleInfo();
		roleInfo.setCallType(bundle.getString("calltype"));
		roleInfo.setRoleID(bundle.getString("roleid"));
		roleInfo.setServerID(bundle.getString("serverid"));
		roleInfo.setServerName(bundle.getString("servername"));
		// The custom field takes the "serverId" key, which is separate from the lower-case
		// "serverid" used for the server ID.
		roleInfo.setCustom(bundle.getString("serverId"));
		roleInfo.setRoleName(bundle.getString("rolename"));
		roleInfo.setRoleSex(bundle.getString("rolesex"));
		roleInfo.setRoleLevel(bundle.getString("rolelevel"));
		
		// Diamond, party, role type, VIP level and currency are fixed values, not read from
		// params.
		roleInfo.setDiamond("0");
		roleInfo.setPartyName("无");
		roleInfo.setRoleType("无");
		roleInfo.setVipLevel("0");
		roleInfo.setMoneyType("钻石");
		// Integer.parseInt throws NumberFormatException if "rolectime" is missing or not a whole
		// number, so the role data is never submitted.
		roleInfo.setRoleCTime(Integer.parseInt(bundle.getString("rolectime")));
		// 秒级时间戳
		roleInfo.setRoleChangeTime(System.currentTimeMillis()/1000);

		PoolSdkHelper.submitRoleData(roleInfo, new PoolRoleListener() {
			@Override
			public void onRoleDataSuccess(String result) {
				System.out.println("上传成功");
			}
		});

		}
	}

	/**
	 * Login runs on the UI thread. Both outcomes report to the stored Lua handle: failure sends
	 * msg with userType "0", success sends timestamp, openId, userType and the server sign under
	 * "token".
	 */
	public static void sdkLogin(int callBack) {

		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){
		
	    activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginCallBack =callBack;			
				PoolSdkHelper.login("",
						new PoolLoginListener() {

							@Override
							public void onLoginFailed(String msg) {
								System.out.println("arg0====" + msg);
							
								HashMap<String, String> map = new HashMap<String, String>();	
								map.put("msg", msg);
								map.put("userType", "0");
								
								Cocos2dxLuaJavaBridge.retainLuaFunction(loginCallBack);
								callLuaFunctionWithString(loginCallBack, map, true);
							}

							@Override
							public void onLoginSuccess(PoolLoginInfo loginInfo) {

								String userType = loginInfo.getUserType();
								String timestamp = loginInfo.getTimestamp();

								String serverSign = loginInfo.getServerSign();

								String openId = loginInfo.getOpenID();

								loginInfo.getToken();

								HashMap<String, String> map = new HashMap<String, String>();	
								map.put("timestamp", timestamp);
								map.put("token", serverSign);
								map.put("openId", openId);
								map.put("userType", userType);    
							
								Cocos2dxLuaJavaBridge.retainLuaFunction(loginCallBack);
								callLuaFunctionWithString(loginCallBack, map, true);
					
						
								System.out.println("userType = " + userType + "; timestamp = " + timestamp + "; openId = " + openId);

							}
						});
			}
		});
		}
	}
	/**
	 * Payment is not gated by channel or user type. Amount and ratio pass through as strings, and
	 * the description is always the fixed currency name.
	 */
	public static void sdkPay(final String params) {

		final Bundle bundle = parseParams(params);
		
		PoolPayInfo payinfo = new PoolPayInfo();
		
		String serverID = bundle.getString("serverid");
		
		String roleID = bundle.getString("roleid");
		String roleName = bundle.getString("rolename");
		String serverName = bundle.getString("servername");
		
		String roleLevel = bundle.getString("rolelevel");
		
		bundle.getString("orderid");
		String amount = bundle.getString("amount");
		String ratio = bundle.getString("ratio");
		String custom = bundle.getString("custom");
		String goodsId = bundle.getString("goodsId");
		String goodsName = bundle.getString("goodsName");
		payinfo.setAmount(amount);
		payinfo.setServerID(serverID);
	    payinfo.setServerName(serverName);
	    payinfo.setRoleID(roleID);
	    payinfo.setRoleName(roleName);
	    payinfo.setRoleLevel(roleLevel);
	    payinfo.setProductName(goodsName);
	    payinfo.setProductDesc("钻石");
	    payinfo.setExchange(ratio);
	    payinfo.setCustom(custom);
	    payinfo.setProductID(goodsId); //商品对应的id
		System.out.println("调用 poolsdk");
		PoolSdkHelper.pay(payinfo, new PoolPayListener() {
			
			@Override
			public void onPayFailed(String code, String msg) {
				System.out.println("pay failed");
				System.out.println("arg0====" + code);
				System.out.println("arg1====" + msg);
			}
			
			@Override
			public void onPaySuccess(String result) {
				System.out.println("pay success");
			}
		});
	}
	
	/**
	 * Returns false without asking the SDK when the gate fails.
	 */
	public static Boolean hasChannelCenter() {

		Boolean flag = false;
		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){

			//判断是否有渠道中心
			flag = PoolSdkHelper.hasChannelCenter();
			System.out.println("hasChannelCenter==" + flag);
			
		}
	    return flag;
	}

	public static void openChannelCenter() {
		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){
			//调起渠道中心
          PoolSdkHelper.openChannelCenter();
		}
	}

	public static void openForum() {

		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){

			PoolSdkHelper.openForum();
		}

	}

	/**
	 * Forwards the "callName" value to the SDK's generic call entry with no extra argument.
	 */
	public static void PoolCallFunc(String params) {

		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){

			final Bundle bundle = parseParams(params);

			String callName = bundle.getString("callName");

			PoolSdkHelper.callFunc(callName, null);

		}

	}
	
	/**
	 * Picks the first way the SDK supports: direct switch, then logout, then channel center. If
	 * none applies, or the gate fails, Lua is called at once with an empty map. In the logout path
	 * the result reaches Lua through the handle from setLogoutCallback, not through this callBack.
	 */
	public static void  switchAccount(int callBack){
		System.out.println("switchAccount");
		
        HashMap<String, String> map = new HashMap<String, String>();
		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){
			Cocos2dxLuaJavaBridge.retainLuaFunction(callBack);
			if (PoolSdkHelper.hasSwitchAccount()) {
				//判断是否能切换账号，能切换就调用切换账号的方法
				 PoolSdkHelper.switchAccount(activity);
			} else if (PoolSdkHelper.hasLogout()) {
				//判断有没有登出接口，有登出方法就直接调用切换账号方法结束
				if( isSwitching ) {
					// A logout is already pending, so it is not requested again.
					return;
				}
				
				isSwitching = true;
				PoolSdkHelper.logout(activity);
				
			} else if (PoolSdkHelper.hasChannelCenter()) {
				//最后没有登出接口但有渠道中心接口，就只能调用渠道中心方法去登。
				PoolSdkHelper.openChannelCenter();
			}else {
				callLuaFunctionWithString(callBack, map, true);
			}
		}else{
			callLuaFunctionWithString(callBack, map, true);

		}
	}

	/**
	 * Does nothing when the gate fails. Otherwise only result 1 calls Lua with an empty map; -1,
	 * -2 and other codes are ignored.
	 */
	public static void showExitDialog(int callBack) {
		if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){

			final int exitDialogCallback = callBack;

			PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {

						@Override
						public void onDialogResult(int resultCode, String info) {
							switch (resultCode) {
							case -1:
								break;
							case -2:
								break;
							case 1: //点击确定退出游戏
								HashMap<String, String> map = new HashMap<String, String>();	
								callLuaFunctionWithString(exitDialogCallback, map, true);
								break;
							default:
								break;
							}
							return;
						}
					});
		}
	}
	
	
	  /**
	   * Not gated. The Lua handle receives an empty map once the SDK reports the exit.
	   */
	  public static void exitGame(int gameCallback){

		  final int exitGameCallBack = gameCallback;

		  PoolSdkHelper.exitGame(new PoolExitListener() {
			  
			  @Override
			  public void onExitGame() {
				  
				  HashMap<String, String> map = new HashMap<String, String>();
				  
				  callLuaFunctionWithString(exitGameCallBack, map, true);
			  }
		  });        
	  }
/**
 * 以下方法需在对应的生命周期中调用
 */
	  //调用时机：onStart 
	public static void onStart() {
		// Before init succeeds the SDK onStart is deferred, and the init callback calls it later.
		if(isInit){

		System.out.println("onStart--------------start");
		PoolSdkHelper.onStart();
		System.out.println("onStart--------------end");

		}else{

          needCallOnstart = true;

		}

	}
	
	  //调用时机：onStop 
	public static void onStop() {
		// This and the other lifecycle forwarders below pass straight to the SDK with no init or
		// channel check.
		PoolSdkHelper.onStop() ;
	}
	//调用时机：onDestroy
	public static void onDestroy() {
		PoolSdkHelper.onDestroy();
	}
	//调用时机：onResume
	public static void onResume() {
		PoolSdkHelper.onResume();
	}

	//调用时机：onPause
	public static void onPause() {
		PoolSdkHelper.onPause();
	}
	//调用时机：onRestart
	public static void onRestart() {
		PoolSdkHelper.onRestart();
	}
	
	
    //调用时机：onNewIntent()
	public static void onNewIntent(Intent intent) {
		  PoolSdkHelper.onNewIntent(intent);
	}
	
	//调用时机：onActivityResult		
	public static void onActivityResult(int requestCode, int resultCode,
		      Intent data) {
		  PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onRequestPermissionsResult(int requestCode, String[] permissions,
		      int[] grantResults){
		PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	public static String getUserType(){
		// The SDK is queried twice: once for the log line and once for the value returned.
		String userType = PoolSdkHelper.getUserType();
		
		System.out.println("usertype = " + userType);

		return PoolSdkHelper.getUserType();
	}

	public static String isHasExitDialog(){
       // Reports "false" when the gate fails, so Lua uses its own exit handling.
       if(!PoolSdkHelper.getGameChannelId().equals("") && !getUserType().equals("0")){
		if(PoolSdkHelper.hasExitDialog()){
			return "true";
		}else{
			return "false";
		}
	  }else{

           return "false";
	  }
	}
	
	
	/**
	 * The yes label sets the OK text and the no label sets the cancel text.
	 */
	public static void  setStr(String title,String yes,String no){
		Cocos2dxVideoView.setAlertTitleStr(title);
		Cocos2dxVideoView.setCancelStr(no);
		Cocos2dxVideoView.setOkStr(yes);
	}
	
	/**
	 * Both video-view settings take strings and hand them on unchanged.
	 */
	public static void setIsLoop(String isLoop){
		Cocos2dxVideoView.setIsLoop(isLoop);

	}

	public static void setIsShowDialog(String isShowDialog){
		Cocos2dxVideoView.setIsShowDialog(isShowDialog);
	}
}
