/*
 * Decides, like the Intent-based callback, whether an order may be paid, but reports the outcome
 * to an IsCanPayStateListener instead of opening a screen. Each reply builds a fresh QueryState.
 * "1" sets canPay true and reports it, and "0" shows the same dialogs as that callback and then
 * reports. A null or other result calls neither listener method. A failed request shows a toast
 * and then calls QueryError.
 */
package zty.sdk.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import zty.sdk.activity.BindActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.IsCanPayStateListener;
import zty.sdk.model.OrderPayState;
import zty.sdk.model.QueryState;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.TipsDialog;

public class CanOrderPayHttpCb3 implements HttpCallback<OrderPayState>{

	private Activity mActivity;
	private IsCanPayStateListener canPayStateListener;
	public CanOrderPayHttpCb3(Activity activity, IsCanPayStateListener canPayStateListener) {
		this.mActivity = activity;
		this.canPayStateListener = canPayStateListener;
	}
	@Override
	public void onSuccess(OrderPayState state) {
		final GameSDK sdk = GameSDK.getOkInstance();
		// A new QueryState per reply, so no answer carries over from an earlier query.
		QueryState querystate=new QueryState();
	    if (state.getOrderResult()!=null) {
	    	switch (state.getOrderResult()) {
			case "0":
				// Only null is skipped here, so an empty message falls into the default branch and
				// can open a TipsDialog with empty text.
				if (state.getMessage() != null) {
		    	switch (state.getMessage()) {
					case "forceAuthen":
						// Same split as the other callback: a forcing AuthDialog when getIsauto()
						// is 0, else a toast and BindActivity.
						if(GameSDK.account.getIsauto()==0){
							new AuthDialog(mActivity, Helper.getResStyle(mActivity, "dialog"), true, false, new AuthDialog.OnCloseListener() {

								@Override
								public void onClick(Dialog dialog, boolean confirm) {
									if (confirm) {
										dialog.dismiss();
									}
								}
							}).show();
						}else{
							Toast.makeText(mActivity, "请先完成账号升级和实名认证", Toast.LENGTH_SHORT).show();
							Intent mIntent = new Intent(mActivity,
									BindActivity.class);
							mActivity.startActivity(mIntent);
							mActivity.overridePendingTransition(0, 0);
						}
						// canPay is set false after the dialog or screen has been started.
						querystate.setCanPay(false);
						break;
					default:
						// A real-name SDK state gets a non-forcing AuthDialog; otherwise the
						// server message appears in a TipsDialog.
						if(sdk.isRealName){
							new AuthDialog(mActivity, Helper.getResStyle(mActivity, "dialog"), false, false, new AuthDialog.OnCloseListener() {

								@Override
								public void onClick(Dialog dialog, boolean confirm) {
									if (confirm) {
										dialog.dismiss();
									}
								}
							}).show();
						}else{
							new TipsDialog(mActivity, state.getMessage(), Helper.getResStyle(mActivity, "dialog"), false, new TipsDialog.OnCloseListener() {
	
								@Override
								public void onClick(Dialog dialog, boolean confirm) {
									if (confirm) {
										dialog.dismiss();
									}
								}
							}).show();
	
						}
						querystate.setCanPay(false);
						break;
					}
		    	}
				// Any refusal, with or without a message, reaches the listener as canPay false.
				canPayStateListener.QuerySucc(querystate);
				break;
			case "1":
				querystate.setCanPay(true);
				// A request that fails reaches the listener through onFailure.
				canPayStateListener.QuerySucc(querystate);
				break;
			}
	    }
	
	}

	@Override
	public void onFailure(int errorCode, String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
		// The toast appears before the listener gets the same code and message.
		canPayStateListener.QueryError(errorCode, message);
	}

}
