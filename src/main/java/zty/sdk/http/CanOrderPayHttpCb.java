/*
 * Acts on the server's answer to whether an order may be paid. Result "1" starts the Intent given
 * at construction with a slide animation. Result "0" shows a dialog or screen chosen by the
 * message and by account state. A null result or any other value does nothing, and a failed
 * request shows its message as a toast.
 */
package zty.sdk.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import zty.sdk.activity.BindActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.model.OrderPayState;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.TipsDialog;

public class CanOrderPayHttpCb implements HttpCallback<OrderPayState>{

	private Activity mActivity;
	/**
	 * Started only when the server answers "1".
	 */
	private Intent mIntent;
	
	public CanOrderPayHttpCb(Activity activity, Intent i) {
		this.mActivity = activity;
		this.mIntent = i;
	}
	@Override
	public void onSuccess(OrderPayState state) {
		
	    final GameSDK sdk = GameSDK.getOkInstance();
	    if (state.getOrderResult()!=null) {
	    	switch (state.getOrderResult()) {
			case "0":
				// A refusal with a null or empty message shows nothing.
				if (state.getMessage() != null && !state.getMessage().equals("")) {
		    	switch (state.getMessage()) {
					case "forceAuthen":
						// When getIsauto() is 0 a forcing AuthDialog opens (third argument true);
						// otherwise a toast asks for account upgrade and real-name verification
						// and BindActivity opens with no transition.
						if(GameSDK.account.getIsauto()==0){
							new AuthDialog(mActivity, Helper.getResStyle(mActivity, "dialog"), true, false, new AuthDialog.OnCloseListener() {

								@Override
								public void onClick(Dialog dialog, boolean confirm) {
									// The dialog closes only on confirm; a non-confirm click
									// leaves it open.
									if (confirm) {
										dialog.dismiss();
									}
								}
							}).show();
						}else{
							Toast.makeText(mActivity, "请先完成账号升级和实名认证", Toast.LENGTH_SHORT).show();
							// This local Intent shadows the mIntent field, so the stored pay
							// Intent is not used on this path.
							Intent mIntent = new Intent(mActivity,
									BindActivity.class);
							mActivity.startActivity(mIntent);
							mActivity.overridePendingTransition(0, 0);
						}
						break;
					default:
						// For any other message, a real-name SDK state opens a non-forcing
						// AuthDialog, and otherwise a TipsDialog shows the server's message text.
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
						break;
					}
		    	}
				
				break;
			case "1":
				mActivity.startActivity(mIntent);
				mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			}
	    }
	
	}

	@Override
	public void onFailure(int errorCode, String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

}
