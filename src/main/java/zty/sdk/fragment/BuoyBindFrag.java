/*
 * Binds a phone number to the current account with an SMS code from the floating menu. A get-code
 * click checks for an 11-character number and requests a code. On success it keeps the returned
 * IdentifyCode in icode, sets doneGetCode, and starts a once-a-second ORDER_CountTime message that
 * handleMessage uses to count down on the button. Submit sends the typed code inside icode; on
 * success it reports the binding, and sendOrderNext resets the request state and routes on by
 * account type. comeFrom, taken from incoming message codes, decides where back leads.
 */
package zty.sdk.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.IdentifyCodeListener;
import zty.sdk.listener.RequestCodeListener;
import zty.sdk.model.IdentifyCode;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

public class BuoyBindFrag extends BaseFragment implements View.OnClickListener,
		LoginActivity.LKeyListener {
	public static final int ORDER_CountTime = 10;
	public static final int NOTIFY_finish = 10;
	/**
	 * Jump is the only value executeOrder acts on; it is passed after a successful bind and when
	 * leaving with comeFrom equal to NOTIFY_finish.
	 */
	private int Jump = 5;
	private EditText et_phone, et_code;
	private ImageView bt_sub;
	private String phone;
	private Button getcode;
	private TextView txt_tg;
	private int comeFrom;
	/**
	 * doneGetCode gates submission: it becomes true only in onRequestCodeSuccess and is reset by
	 * sendOrderNext.
	 */
	private boolean doneGetCode = false;
	private TextView txt_exit;
	private LinearLayout lin_back;
	/**
	 * Seconds left in the countdown: requestCode sets it to 120, handleMessage lowers it by one
	 * per tick, and sendOrderNext zeroes it.
	 */
	private int time;
	private ImageView img_back;
	private ImageView img_smrz;
	private LinearLayout lin_smrz;
	private ImageView img_lb;
	private LinearLayout lin_lb;
	private ImageView img_xx;
	private ImageView img_userimage;
	private LinearLayout lin_xx;

	private TextView txt_smrz;

	private TextView txt_lb;

	private TextView txt_xx;

	private ImageView img_vip;

	private TextView txt_news_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(Helper.getLayoutId(activity, "buoy_bind"), container, false);
		} else {
			view = inflater.inflate(Helper.getLayoutId(activity, "buoy_bind_port"), container,
					false);
		}

		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		showVip();
		showNews();
	}

	private void showNews() {
		txt_news_num = (TextView) findViewById(Helper.getResId(activity, "txt_news_num"));
		if (sdk.hasMsg) {
			txt_news_num.setVisibility(View.VISIBLE);
		}
	}

	private void showVip() {
		if (sdk.account.getIsauto() == 0) {
			ShowVipUtil
					.zsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}

		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity,
					img_vip);
		}

	}

	private void initView() {
		txt_exit = (TextView) findViewById(Helper.getResId(activity, "txt_exit"));
		txt_exit.setOnClickListener(this);

		img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));

		et_phone = (EditText) findViewById(Helper.getResId(activity, "et_input_phone"));
		et_code = (EditText) findViewById(Helper.getResId(activity, "et_input_code"));
		bt_sub = (ImageView) findViewById(Helper.getResId(activity, "bt_sub"));
		getcode = (Button) findViewById(Helper.getResId(activity, "get_buoy_getcode"));
		txt_tg = (TextView) findViewById(Helper.getResId(activity, "txt_tg"));
		// comeFrom 8 hides the upgrade link; this only takes effect if handleMessage stored the
		// code before initView runs.
		if (comeFrom == 8) {
			txt_tg.setVisibility(View.GONE);
		}

		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity, "lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity, "img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity, "txt_lb"));

		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity, "lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity, "txt_xx"));
		lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity, "lin_smrz"));
		img_smrz = (ImageView) findViewById(Helper.getResId(activity, "img_smrz"));
		txt_smrz = (TextView) findViewById(Helper.getResId(activity, "txt_smrz"));
		img_back = (ImageView) findViewById(Helper.getResId(activity, "img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity, "lin_back"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity, "img_userimage"));
		img_userimage.setOnClickListener(this);
		img_back.setOnClickListener(this);
		lin_back.setOnClickListener(this);

		img_smrz.setOnClickListener(this);
		img_lb.setOnClickListener(this);
		img_xx.setOnClickListener(this);
		txt_smrz.setOnClickListener(this);
		txt_lb.setOnClickListener(this);
		txt_xx.setOnClickListener(this);
		lin_smrz.setOnClickListener(this);
		lin_lb.setOnClickListener(this);
		lin_xx.setOnClickListener(this);

		getcode.setOnClickListener(this);
		bt_sub.setOnClickListener(this);

		txt_tg.setOnClickListener(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
		}
		return false;
	}

	public void goback() {

		// Queued countdown ticks are removed before leaving, so handleMessage stops updating
		// getcode once the page is replaced.
		handler.removeMessages(ORDER_CountTime);

		// comeFrom 7, 8 and 0 all open BuoyFrag; any other value except NOTIFY_finish starts
		// nothing and the page stays.
		if (comeFrom == 7) {

			BuoyFrag frag = new BuoyFrag();
			startFragment(frag);
		}
		if (comeFrom == 8) {
			BuoyFrag frag = new BuoyFrag();
			startFragment(frag);
		}
		if (comeFrom == 0) {
			BuoyFrag frag = new BuoyFrag();
			startFragment(frag);
		}

		if (comeFrom == NOTIFY_finish) {
			// sendOrderNext(Jump) already starts BuoyUpgradeFrag or BuoyFrag, depending on the
			// account type, before BuoyFrag is started here.
			sendOrderNext(Jump);
			BuoyFrag frag = new BuoyFrag();
			startFragment(frag);

		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == Helper.getResId(activity, "img_back") || id == Helper.getResId(activity, "lin_back")) {
			goback();
		} else if (id == Helper.getResId(activity, "txt_exit")) {
			activity.finish();
		} else if (id == Helper.getResId(activity, "img_userimage")) {
			handler.removeMessages(ORDER_CountTime);
			BuoyFrag frag = new BuoyFrag();
			startFragment(frag);

		} else if (id == Helper.getResId(activity, "get_buoy_getcode")) {
			// phone is captured when the code is requested, and submitCode later reports this
			// captured value, not whatever is typed at submit time.
			phone = et_phone.getText().toString().trim();
			requestCode("bind");
		} else if (id == Helper.getResId(activity, "bt_sub")) {

			String typed = et_phone.getText().toString().trim();

			// After trimming, the number must be exactly 11 characters; a 10-character entry shows
			// the error toast and stops here.
			if (StringUtil.isEmpty(typed) || typed.length() != 11) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "bind_pnum_error_str")));
				return;
			}
			// icode is only set by a successful code request, so submission is refused with a
			// toast until doneGetCode is true.
			if (doneGetCode) {
				String code = et_code.getText().toString().trim();
				if (StringUtil.isEmpty(code)) {
					sdk.makeToast(getResources().getString(
							Helper.getResStr(activity, "bind_promit_03")));
					return;
				} else {
					submitCode(code);
				}

			} else {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "bind_commit_error_str")));
			}
		} else if (id == Helper.getResId(activity, "txt_tg")) {

			openUpgrade();
		} else if (id == Helper.getResId(activity, "lin_smrz") || id == Helper.getResId(activity, "img_smrz")
				|| (id == Helper.getResId(activity, "txt_smrz"))) {

			handler.removeMessages(ORDER_CountTime);
			/** 实名认证 */
			BuoyRealNameFrag frag = new BuoyRealNameFrag();
			// This page sends 4 to the real-name page and 6 to the gift and message pages, where
			// BuoyAgreementFrag sends 8.
			frag.handler.sendEmptyMessage(4);
			startFragment(frag);
		} else if (id == Helper.getResId(activity, "lin_lb") || id == Helper.getResId(activity, "img_lb")
				|| (id == Helper.getResId(activity, "txt_lb"))) {
			handler.removeMessages(ORDER_CountTime);
			PackectFrag frag = new PackectFrag();
			frag.handler.sendEmptyMessage(6);
			startFragment(frag);
		} else if (id == Helper.getResId(activity, "lin_xx") || id == Helper.getResId(activity, "img_xx")
				|| (id == Helper.getResId(activity, "txt_xx"))) {
			handler.removeMessages(ORDER_CountTime);
			txt_news_num.setVisibility(View.GONE);
			sdk.hasMsg = false;
			NewsCenterFrag frag = new NewsCenterFrag();
			frag.handler.sendEmptyMessage(6);
			startFragment(frag);

		}

	}

	private void openUpgrade() {
		handler.removeMessages(ORDER_CountTime);
		/** 游客升级 */
		BuoyUpgradeFrag frag = new BuoyUpgradeFrag();
		// Code 9 is queued on the upgrade page's handler before it is started, after this page's
		// countdown ticks are dropped.
		frag.handler.sendEmptyMessage(9);
		startFragment(frag);
	}

	public IdentifyCode icode;

	/**
	 * Requires icode from a successful requestCode; the typed code is written into it and checked
	 * with type "bind". On success the sdk is told the bind status is "true" for the captured
	 * phone, then sendOrderNext moves on. On failure only the server message is shown and the
	 * countdown keeps running.
	 */
	public void submitCode(String code) {
		icode.setCode(code);
		sdk.doIdentifyCode(icode, "bind", new IdentifyCodeListener() {

			@Override
			public void onIdentifyCodeSuccess(IdentifyCode obj) {
				sdk.makeToast("绑定成功");
				sdk.onBstatusChange("true", phone);
				sendOrderNext(Jump);
			}

			@Override
			public void onIdentifyCodeFailure(String errorCode, String Message) {
				sdk.makeToast(Message);
			}
		}, activity);
	}

	/**
	 * Resets request state so another bind needs a fresh code: it clears doneGetCode, zeroes time
	 * and restores the button, then navigates and drops queued ticks.
	 */
	public void sendOrderNext(int next) {
		doneGetCode = false;
		time = 0;
		enableGetCodeBt();
		executeOrder(next);
		handler.removeMessages(ORDER_CountTime);
	}

	public void executeOrder(int next) {

		// Only next equal to Jump acts: Isauto 1 opens the upgrade page, Isauto 0 opens BuoyFrag,
		// and other values start nothing.
		if (next == Jump) {
			if (sdk.account.getIsauto() == 1) {
				openUpgrade();
			}

			if (sdk.account.getIsauto() == 0) {
				handler.removeMessages(ORDER_CountTime);
				BuoyFrag frag = new BuoyFrag();
				startFragment(frag);
			}
		}

	}

	/**
	 * Restores the button's red background, its original label and its clickability, after the
	 * countdown ends or when sendOrderNext resets.
	 */
	public void enableGetCodeBt() {
		getcode.setBackgroundDrawable(activity.getResources().getDrawable(
				Helper.getResDraw(activity, "yuankuang_red")));

		getcode.setText(activity.getResources().getString(
				Helper.getResStr(activity, "bind_getcode_bt_str")));

		getcode.setClickable(true);
	}

	// 获取手机验证码
	private void requestCode(String type) {
		Util_G.debug_i("LINILQTEST", "获取验证码");
		// time is set before the number check, while the countdown itself only starts in
		// onRequestCodeSuccess.
		time = 120;
		if (StringUtil.isEmpty(phone) || phone.length() != 11) {
			sdk.makeToast(getResources().getString(
					Helper.getResStr(activity, "bind_pnum_error_str")));
			return;
		} else {

			getcode.setBackgroundDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "yuankuang_red")));

			sdk.getIdenticode(sdk.account.getUsn(), phone,
					sdk.account.getPsd(), type, new RequestCodeListener() {
						@Override
						public void onRequestCodeSuccess(IdentifyCode code) {
							// Removing queued ticks first keeps a single tick chain when a code is
							// requested again.
							handler.removeMessages(ORDER_CountTime);
							handler.sendEmptyMessageDelayed(ORDER_CountTime,
									1000);
							// The button is disabled only once the request succeeds; while the
							// request is pending it stays clickable.
							getcode.setClickable(false);
							sdk.makeToast(activity
									.getResources()
									.getString(
											Helper.getResStr(activity, "bind_verc_commit_succ_str")));
							doneGetCode = true;
							icode = code;
						}

						@Override
						public void onRequestCodeFailure(String errorCode,
								String Message) {
							sdk.makeToast(Message);
							Util_G.debug("---------------" + Message);
						}
					}, activity);
		}

	}

	public boolean handleMessage(Message msg) {
		// Codes below 100 other than ORDER_CountTime are taken as the opening page and stored in
		// comeFrom, for example 8 from another menu page.
		if (msg.what < 100 && msg.what != ORDER_CountTime) {
			comeFrom = msg.what;
		}

		// The getContext() check stops the ticks once the fragment is detached, since getResources
		// below needs a context.
		if (msg.what == ORDER_CountTime && getContext() != null) {

			// 倒计时

			Util_G.debug_i("LINILQTEST", "倒计时" + time);

			// Starting from 120, the first tick shows 119 and the 120th tick shows 0; the 121st
			// tick sees 0, shows the expiry toast and re-enables the button, so the countdown
			// lasts about 121 seconds.
			if (time > 0) {
				time -= 1;
				getcode.setTextSize(12);
				// bind_getcode_bt_str2 is a format string that receives the remaining seconds
				// after the decrement.
				String timeStr = String.format(getResources().getString(
						Helper.getResStr(activity, "bind_getcode_bt_str2")), time);

				getcode.setText(timeStr);
				handler.sendEmptyMessageDelayed(ORDER_CountTime, 1000);
			} else {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "bind_getcode_bt_str3")));
				enableGetCodeBt();
			}

		}
		// Always returns false, so no message is reported as handled here.
		return false;
	}
}
