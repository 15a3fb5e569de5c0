/*
 * Connects the pool framework's proxy to GameSDK. onCreate stores the activity and starts the SDK
 * on the UI thread with a single listener that turns init, login, logout and pay events into calls
 * on the framework's inherited listeners. A login event that carries a sign goes through
 * loginCheck, which builds a PoolLoginInfo for server-side checking. pay first creates an order on
 * the server through PoolPayCreateOrder and only then opens GameSDK's payment with that order's
 * query id. submitRoleData caches the role that openChannelCenter later reads, so onCreate must
 * run first and submitRoleData must run before the channel center is opened.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.meldelia.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;

/**
 * 接入渠道
 * 初始化、登陆、退出、切换、提交角色信息、渠道中心、支付
 *
 */
public class PoolProxyChannel extends PoolProxy
{
	/**
	 * Channel user id from the most recent login event that had a sign; loginCheck sets it.
	 */
	private int userid;
	/**
	 * Activity from onCreate; it is null until then. It is used to post SDK callbacks to the UI
	 * thread and is passed to ChangeLogin after an account change.
	 */
	private Activity mContext;
	private static PoolProxyChannel instance;
	/**
	 * Lazy singleton with double-checked locking, so only the first callers race on the class
	 * lock.
	 */
	public static PoolProxyChannel getInstance()
	{
		if (instance == null)
		{
			synchronized (PoolProxyChannel.class)
			{
				if (instance == null)
				{
					instance = new PoolProxyChannel();
				}
			}
		}
		return instance;
	}
	PoolProxyChannel() {};
	/**
	 * Last role given to submitRoleData; openChannelCenter reads its server name and role name.
	 */
	private PoolRoleInfo roleInfo;
	@Override
	public void onResume(Activity mActivity)
	{
		// Forwards the activity lifecycle to GameSDK; onPause does the same.
		GameSDK.onResume(mActivity);
	}

	@Override
	public void onPause(Activity mActivity)
	{
		GameSDK.onPause(mActivity);
	}

	@Override
	public void onStop(Activity mActivity)
	{

	}

	@Override
	public void onDestroy(Activity mActivity)
	{

	}

	@Override
	public void onRestart(Activity mActivity)
	{

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

	}

	@Override
	public void onNewIntent(Activity mActivity, Intent intent)
	{

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void onStart(Activity mActivity)
	{

	}

	/**
	 * Initializes GameSDK on the UI thread and registers the one listener that receives every
	 * later SDK event.
	 */
	@Override
	public void onCreate(final Activity activity)
	{		
		mContext = activity;
		// Marks the framework as initialized at once, before the SDK's init callback arrives.
		PoolSdkHelper.hasInit = true;
		mContext.runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameSDK.initSDK(activity, new GameSDKLoginListener()
				{
					@Override
					public void onLoginSucess(final String timestamp, final String username, final int userid, final String sign)
					{
						// Logs only whether a sign is present and masks its value.
						PoolSdkLog.logError("sign:" + (sign == null ? "null" : "***"));
						// 无 sign 表示初始化回调，否则为登陆成功
						if (sign == null)
						{
							// The callback is posted back to the UI thread before the game is
							// told.
							mContext.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									PoolSdkLog.logError("回调游戏初始化成功");
									// Code 11 tells the game that initialization succeeded.
									callBackListener.poolSdkCallBack(11,
											"初始化成功");
								}
							});
						}
						else
						{
							mContext.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									PoolSdkLog.logError("timestamp==" + timestamp + "," + "userid==" + userid);
									// The SDK's login data goes into the framework's login check.
									loginCheck(username, userid, sign, timestamp);
								}
							});
						}
					}

					@Override
					public void onLoginCancelled()
					{
						// A cancelled login is reported to the game as a failed login.
						loginListener.onLoginFailed("登陆失败拇指游玩 SDK onLoginCancelled");

					}

					@Override
					public void onLogoutSucess()
					{
						logoutListener.onLogoutSuccess();

					}

					@Override
					public void onPaySucess(String payOrderId, int status)
					{
						// The status argument is ignored. A null payOrderId reaches the listener
						// as the text null, because of the "" + conversion.
						if (payListener != null)
						{
							payListener.onPaySuccess("" + payOrderId);
						}
					}
				}, false);
			}
		});
	}

	@Override
	public void login(Activity mActivity, String custom)
	{
		// Kept so that loginCheck can pass it through as the custom field.
		loginCustomString = custom;
		GameSDK.Login();
	}
	/**
	 * 登陆验证
	 * @param  username 用户名
	 * @param  userid 用户id
	 * @param  sign 唯一标志
	 * @param  timestamp 时间戳
	 */
	private void loginCheck(String username, int userid, String sign, String timestamp)
	{
		this.userid = userid;
		PoolLoginInfo poolLoginInfo = createLoginInfo();
		// The SDK's sign becomes the token and its numeric user id becomes the openId. The SDK
		// username goes into the other field, and the user name is left empty.
		poolLoginInfo.setToken(sign);// token
		poolLoginInfo.setTimestamp(timestamp);// timestamp
		poolLoginInfo.setOpenId("" + userid);// openid
		poolLoginInfo.setCustom(loginCustomString);// 透传参数
		poolLoginInfo.setUserName("");// user_name
		poolLoginInfo.setOther(username);
		// PoolLoginChecker reports its result through loginListener.
		PoolLoginChecker loginCheck = new PoolLoginChecker(poolLoginInfo, loginListener);
		loginCheck.startCheck();
	}

	@Override
	public void pay(final Activity mActivity, final PoolPayInfo poolPayInfo)
	{
		// Creates the server-side order with the framework's sdkUserId and order URL. The SDK
		// payment starts only after that order succeeds.
		PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
		createOrder.createOrder(mActivity, new PoolPayOrderListener()
		{
			@Override
			public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo)
			{
				String server_id = poolPayInfo.getServerID();
				String game_role_id = poolPayInfo.getRoleID();
				// Role level, amount and exchange must be numeric strings; otherwise parseInt
				// throws NumberFormatException inside this callback.
				int role_level = Integer.parseInt(poolPayInfo.getRoleLevel());
				String server_name = poolPayInfo.getServerName();
				String game_role_name = poolPayInfo.getRoleName();
				// The server's query id is passed to the SDK as the order id.
				String order_id = poolOrderInfo.getQueryId();
				int amount = Integer.parseInt(poolPayInfo.getAmount());
				int exchange = Integer.parseInt(poolPayInfo.getExchange());
				String subject = poolPayInfo.getProductName();
				// The framework's pay URL is given to the SDK as its verify host.
				String cp_verify_host = createPayUrl();
				GameSDK.startPay(mActivity, server_id, game_role_id, role_level, server_name, game_role_name, order_id,
						amount, exchange, subject, cp_verify_host);

			}

			@Override
			public void onCreateOrderFailed(String resultInfo)
			{
				if (payListener != null)
				{
					// An order failure returns the payment's custom string together with the
					// server's reason.
					payListener.onPayFailed(poolPayInfo.getCustom(), resultInfo);
				}
			}
		});
	}

	@Override
	public void submitRoleData(Activity mActivity, PoolRoleInfo poolRoleInfo)
	{
		roleInfo = poolRoleInfo;
		// Only call type "3" reports the role to the SDK. Types "1" and "2" do nothing, and any
		// other value is ignored. A null call type throws NullPointerException at equals.
		String submitType = poolRoleInfo.getCallType();

		if (submitType.equals("2"))
		{

		}
		else if (submitType.equals("1"))
		{

		}
		else if (submitType.equals("3"))
		{
			String server_id = poolRoleInfo.getServerID();
			int role_level = Integer.parseInt(poolRoleInfo.getRoleLevel());
			String server_name = poolRoleInfo.getServerName();
			String game_role_name = poolRoleInfo.getRoleName();
			GameSDK.reportRoleInfo(server_id, server_name, game_role_name, role_level);
		}
	}

	@Override
	public boolean hasChannelCenter(Activity mActivity)
	{
		return true;
	}

	@Override
	public void getChannelParams()
	{

	}

	@Override
	public void openChannelCenter(Activity mActivity)
	{
		// Opens the SDK service center with the configured ZTY_GAME_NAME and the cached role's
		// server and role names.
		GameSDK.startCsc(mActivity, PoolSdkConfig.getConfigByKey("ZTY_GAME_NAME"), roleInfo.getServerName(),
				roleInfo.getRoleName());
	}

	@Override
	public void logout(Activity mActivity)
	{
		// Asks the SDK to change account. Only on a true result does it tell the game the user
		// logged out, and then it reopens the SDK login with the onCreate activity.
		GameSDK.ChangeUsn(mActivity, new ChangeUsnListener()
		{	
			@Override
			public void changeUsnSucc(boolean result)
			{
				if (result)
				{
					logoutListener.onLogoutSuccess();
					GameSDK.ChangeLogin(mContext);
				}

			}
		}, true);
	}


	@Override
	public boolean hasLogout()
	{
		return true;
	}


	@Override
	public boolean hasExitDialog()
	{
		return true;
	}

	@Override
	public void showExitDialog(Activity mActivity)
	{
		// Shows the SDK's own exit dialog. Confirming reports 1 and cancelling reports -1 to
		// exitDialogListener.
		GameSDK.showExitDialog(mActivity, new ExitListener()
		{
			
			@Override
			public void onExit(Object obj)
			{
				exitDialogListener.onDialogResult(1,"退出成功");
			}
		},new ExitQuitListener()
		{
			
			@Override
			public void onExitQuit(Object obj)
			{
				exitDialogListener.onDialogResult(-1,"取消退出");
				
			}
		},null);
	}

	/**
	 * Builds a plain system exit dialog that reports the same codes as showExitDialog: 1 for
	 * confirm and -1 for cancel.
	 */
	private void exitDialog(final Activity mActivity)
	{
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(mActivity);
		exitDialog.setTitle("确定要退出游戏吗？");
		exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				exitDialogListener.onDialogResult(1,"退出成功");
			}
		});
		exitDialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				exitDialogListener.onDialogResult(-1,"取消退出");
			}
		});
		exitDialog.show();
	}

	@Override
	public boolean hasSwitchAccount()
	{
		return true;
	}

	@Override
	public void switchAccount(Activity mActivity)
	{
		// Same flow as logout: account change, then logout notice, then a fresh SDK login, and
		// only when the result is true.
		GameSDK.ChangeUsn(mActivity, new ChangeUsnListener()
		{
			@Override
			public void changeUsnSucc(boolean result)
			{
				if (result)
				{
					logoutListener.onLogoutSuccess();
					GameSDK.ChangeLogin(mContext);
				}
			}
		}, true);
	}

}
