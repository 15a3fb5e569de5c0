/*
 * Decides whether a payment of requestAmount may go ahead, from a real-name query result.
 * onSuccess branches first on result. For accounts without real-name it branches on forceauthen;
 * otherwise it branches on the limit from payLimit. It may show a dialog or open BindActivity,
 * then hands the QueryState to the listener if one is set. onFailure shows a toast with
 * HttpRequest's message and forwards the code.
 */
package zty.sdk.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import zty.sdk.activity.BindActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.IsCanPayStateListener;
import zty.sdk.model.QueryState;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.TipsDialog;

/**
 * 支付前的实名与年龄查询回调（reciveAuthenUserAndAge）。未实名时按 forceauthen 弹出实名认证或去升级账号；
 * 已实名时按 PayNonageFlag 检查未成年人单笔支付上限：
 * "0" 成年不限，"1" 未满 8 周岁不能支付，"2" 8–15 周岁单笔不超过 50 元，"3" 16–17 周岁单笔不超过 100 元。
 * 结果交给 IsCanPayStateListener（canPay 为 true 或 false）。gameActivity 与 listener 都可能为 null。
 */
public class RealNameHttpCb2 implements HttpCallback<CardInfo> {

	private int requestAmount;
	private Activity mActivity;
	private IsCanPayStateListener canPayStateListener;

	public RealNameHttpCb2(int requestAmount, Activity gameActivity, IsCanPayStateListener listener) {
		this.requestAmount = requestAmount;
		// 未指定时在游戏界面上提示
		this.mActivity = gameActivity != null ? gameActivity : GameSDK.context;
		this.canPayStateListener = listener;
	}

	@Override
	public void onSuccess(CardInfo cardInfo) {
		GameSDK sdk = GameSDK.getOkInstance();
		QueryState querystate = new QueryState();
		// Any result other than "1", null included, is treated as not real-named.
		if (!"1".equals(cardInfo.getResult())) {
			// 未实名
			sdk.isRealName = true;
			if ("1".equals(cardInfo.getForceAuthen())) {
				// isauto 0 marks a formal account, which gets the auth dialog in place; guest
				// accounts are sent to BindActivity to upgrade first.
				if (GameSDK.account.getIsauto() == 0) {
					new AuthDialog(mActivity, Helper.getResStyle(mActivity, "dialog"), true, false, new AuthDialog.OnCloseListener() {

						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							if (confirm) {
								dialog.dismiss();
							}
						}
					}).show();
				} else {
					Toast.makeText(mActivity, "请先完成账号升级和实名认证", Toast.LENGTH_SHORT).show();
					Intent mIntent = new Intent(mActivity, BindActivity.class);
					mActivity.startActivity(mIntent);
					// Zero resources turn off the activity transition animation.
					mActivity.overridePendingTransition(0, 0);
				}
				// Payment is refused here whatever the user later does in the dialog or
				// BindActivity.
				querystate.setCanPay(false);
			} else {
				querystate.setCanPay(true);
			}
		} else {
			sdk.isRealName = false;
			int limit = payLimit(cardInfo.getPayNonageFlag());
			// -1 never blocks. With flag "2" and amount 60, 60 > 50 refuses, while 50 passes. With
			// flag "1" the limit is 0, so any positive amount is refused.
			if (limit >= 0 && requestAmount > limit) {
				String msg = cardInfo.getResultMsg();
				// The server's message takes precedence; the built text is only a fallback.
				if (StringUtil.isEmpty(msg)) {
					msg = limit == 0 ? "根据国家规定，未满8周岁的用户不能充值"
							: "根据国家规定，您单次充值金额不能超过" + limit + "元";
				}
				new TipsDialog(mActivity, msg, Helper.getResStyle(mActivity, "dialog"), false, new TipsDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							dialog.dismiss();
						}
					}
				}).show();
				querystate.setCanPay(false);
			} else {
				querystate.setCanPay(true);
			}
		}
		if (canPayStateListener != null) {
			canPayStateListener.QuerySucc(querystate);
		}
	}

	/**
	 * 单笔支付上限（元），-1 为不限
	 */
	private static int payLimit(String payNonageFlag) {
		if ("1".equals(payNonageFlag)) {
			return 0;
		}
		if ("2".equals(payNonageFlag)) {
			return 50;
		}
		if ("3".equals(payNonageFlag)) {
			return 100;
		}
		return -1;
	}

	@Override
	public void onFailure(int errorCode, String message) {
		// The toast shows even when no listener is set.
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
		if (canPayStateListener != null) {
			canPayStateListener.QueryError(errorCode, message);
		}
	}

}
