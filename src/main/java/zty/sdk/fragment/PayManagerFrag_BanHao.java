/*
 * Payment screen variant that hides the pay-way title and grid and leaves only account, amount and
 * a pay button. Pressing pay sends a real-name authentication query for the current account and
 * game, and then immediately runs the same back navigation as the other payment fragment. The
 * request's result goes to RealNameHttpCb2, together with the requested amount and the public
 * gameActivity and authStateListener fields, as they are at click time.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.http.CardInfo;
import zty.sdk.http.HttpRequest;
import zty.sdk.http.RealNameHttpCb2;
import zty.sdk.listener.IsCanPayStateListener;
import zty.sdk.paeser.RealNameParser;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.Util_G;

public class PayManagerFrag_BanHao extends BaseFragment implements LoginActivity.LKeyListener {

	public Activity gameActivity;

    public IsCanPayStateListener authStateListener;         //游戏为实现此接口，从而能够完成接口监听

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The back button and the hardware back key both use goback, which pops the stack, asks
		// PaymentActivity for its exit dialog, or finishes any other activity.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				goback();
			}
		});
		findViewById(R.id.close).setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.account_text);
		textView.setText("充值账号：" + GameSDK.account.getUsn());
		textView = (TextView) findViewById(R.id.amount_text);
		textView.setText(sdk.requestAmount + "元");

		findViewById(R.id.pay_way_title).setVisibility(View.GONE);
		findViewById(R.id.grid_layout).setVisibility(View.GONE);

		findViewById(R.id.pay_payway_paybt).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						// goback runs right after the request is started, without waiting for its
						// result, so the answer arrives through the callback only.
						doPay();
                        goback();
					}
				});
	}

	/**
	 * 发送实名认证查询请求
	 */
	private void doPay() {
        GameSDK instance = GameSDK.getOkInstance();
        // The sign is the MD5 of the fixed prefix "mzGame" joined to the username. For username
        // "abc", the hashed text is "mzGameabc".
        String sign = Rsa.getMD5("mzGame" + GameSDK.account.getUsn());
        try {
            Map<String, String> map = new HashMap<>();
            map.put("username", GameSDK.account.getUsn());
            map.put("game_id", instance.gameId);
            map.put("sign", sign);

            //直接发送请求
            String params = setParamsQuestionname(map);

            HttpRequest<CardInfo> task = new HttpRequest<>(GameSDK.context,
                    new RealNameParser(), new RealNameHttpCb2(sdk.requestAmount, gameActivity, authStateListener), true);
            Util_G.debug_i("LINILQTEST", "发送内容：" + params.toString());

            // The query string is appended to the URL and also passed as the second execute
            // argument.
            String ISRealNameurl = Constants.SERVER_URL + "/realNameAuthentication/reciveAuthenUserAndAge.do?" + params.toString();

            task.execute(ISRealNameurl, params.toString());

        } catch (Exception e) {
            instance.makeToast("查询失败，请稍后再试");
        }
    }

    //只是为了获取到访问接口
    private static String setParamsQuestionname(Map<String, String> map) {
        // Writes username, game_id and sign in that fixed order as key=value pairs joined by "&",
        // with the values appended as they are. A null map yields null.
        if (null == map)
            return null;

        try {
            StringBuffer sb = new StringBuffer("");
            sb.append("username=");
            sb.append(map.get("username"));
            sb.append("&");
            sb.append("game_id=");
            sb.append(map.get("game_id"));
            sb.append("&");
            sb.append("sign=");
            sb.append(map.get("sign"));

            return sb.toString();


        } catch (Exception localException) {
            return null;
        }

    }

	private void goback() {

		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			popBackStack();
		} else {
			Activity activity = getActivity();
			if (activity instanceof PaymentActivity) {
				((PaymentActivity) activity).showExitDialog();
			} else {
				activity.finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_pay"),
				container, false);
	}
}
