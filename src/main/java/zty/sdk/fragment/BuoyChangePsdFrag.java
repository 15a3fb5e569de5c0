/*
 * Shows a change-password page inside the floating user centre and sends the change to the SDK
 * once a phone verification code has been requested. The user fills old, new and confirm fields.
 * The get-code button runs the field checks and, if the account has an 11-character phone number,
 * asks sdk.changegetcode for a code and starts a 120-second countdown driven by delayed messages
 * to handler. Submit repeats the checks, also needs a typed code and a successful request, and
 * passes the IdentifyCode2 kept from that request to sdk.changePassword. A message whose what is
 * below 100 (other than 10) records where the page was opened from, and only 4 makes back go
 * anywhere.
 */
package zty.sdk.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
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
import zty.sdk.game.GameSDK;
import zty.sdk.listener.ChangePsdListener;
import zty.sdk.listener.RequestCodeListener2;
import zty.sdk.model.IdentifyCode2;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * Taps on every registered view arrive at onClick, which tells them apart by comparing the view id
 * with ids looked up by resource name at click time.
 */
public class BuoyChangePsdFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {
	public static final int NOTIFY_finish = 10;
	/**
	 * The countdown tick. It has the same value as NOTIFY_finish, and it is no origin code.
	 */
	public static final int ORDER_CountTime = 10;
	private ImageView img_back, img_userimage, img_vip, img_smrz, img_lb,
	img_xx, img_bt_sub, img_oldshow, img_newshow, img_newshow1;
	private TextView txt_smrz, txt_lb, txt_xx, txt_news_num, txt_exit;
	private LinearLayout lin_back, lin_smrz, lin_lb, lin_xx, lin_oldshow,
	lin_newshow, lin_newshow1;
	private EditText et_oldpsd, et_newpsd, et_newpsd1;
	/**
	 * Becomes true only when a code request succeeds and goes back to false after a successful
	 * change; submit refuses without it even when a code has been typed.
	 */
	private boolean doneGetCode = false;
	/**
	 * Seconds left on the get-code countdown; set to 120 by each request and lowered by one on
	 * each tick.
	 */
	private int time;
	/**
	 * The object returned by the last successful code request; it is handed unchanged to
	 * changePassword.
	 */
	public IdentifyCode2 icode;
	private Button getcode;
	private EditText et_code;
	/**
	 * Stays 0 until a message sets it, in which case back does nothing.
	 */
	private int comeFrom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root;
		// Any orientation other than landscape, including an undefined one, gets the portrait
		// layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			root = inflater.inflate(Helper.getLayoutId(activity, "buoychange_psd"), container,
					false);

		} else {
			root = inflater.inflate(Helper.getLayoutId(activity, "buoychange_psd_port"),
					container, false);
		}

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView has to run first, since showVip writes into img_vip, which is looked up there.
		initView();
		showVip();
		showNews();
		initData();

	}

	private void showNews() {
		// The badge is only made visible here, never hidden, so without a pending message it keeps
		// the visibility the layout gives it.
		txt_news_num = (TextView) findViewById(Helper.getResId(activity, "txt_news_num"));
		if (sdk.hasMsg) {
			txt_news_num.setVisibility(View.VISIBLE);
		}
	}

	private void showVip() {
		// 显示vip等级
		if (sdk.account.getIsauto() == 0) {
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img_vip);

		}

		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}
	}

	private void initView() {
		txt_exit = (TextView) findViewById(Helper.getResId(activity, "txt_exit"));
		txt_exit.setOnClickListener(this);
		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity, "lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity, "img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity, "txt_lb"));
		img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));
		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity, "lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity, "txt_xx"));
		lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity, "lin_smrz"));
		img_smrz = (ImageView) findViewById(Helper.getResId(activity, "img_smrz"));
		txt_smrz = (TextView) findViewById(Helper.getResId(activity, "txt_smrz"));
		img_back = (ImageView) findViewById(Helper.getResId(activity, "img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity, "lin_back"));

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
		et_oldpsd = (EditText) findViewById(Helper.getResId(activity, "et_oldpsd"));
		et_newpsd = (EditText) findViewById(Helper.getResId(activity, "et_newpsd"));
		et_newpsd1 = (EditText) findViewById(Helper.getResId(activity, "et_newpsd1"));
		img_bt_sub = (ImageView) findViewById(Helper.getResId(activity, "img_bt_sub"));
		img_oldshow = (ImageView) findViewById(Helper.getResId(activity, "img_oldshow"));
		img_newshow = (ImageView) findViewById(Helper.getResId(activity, "img_newshow"));
		img_newshow1 = (ImageView) findViewById(Helper.getResId(activity, "img_newshow1"));
		lin_oldshow = (LinearLayout) findViewById(Helper.getResId(activity, "lin_oldshow"));
		lin_newshow = (LinearLayout) findViewById(Helper.getResId(activity, "lin_newshow"));
		lin_newshow1 = (LinearLayout) findViewById(Helper.getResId(activity, "lin_newshow1"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity, "img_userimage"));
		getcode = (Button) findViewById(Helper.getResId(activity, "get_buoy_getcode"));
		et_code = (EditText) findViewById(Helper.getResId(activity, "et_input_code"));
		img_userimage.setOnClickListener(this);
		// The show/hide toggles start hidden and appear only once their field holds text, through
		// the watchers below.
		lin_oldshow.setVisibility(View.GONE);
		lin_newshow.setVisibility(View.GONE);
		lin_newshow1.setVisibility(View.GONE);
		getcode.setOnClickListener(this);
		lin_oldshow.setOnClickListener(this);
		lin_newshow.setOnClickListener(this);
		lin_newshow1.setOnClickListener(this);
		img_oldshow.setOnClickListener(this);
		img_newshow.setOnClickListener(this);
		img_newshow1.setOnClickListener(this);
		img_bt_sub.setOnClickListener(this);
		// beforeTextChanged reads the text before the edit, so its result can be stale;
		// afterTextChanged runs last with the final text and wins. Deleting the only character:
		// before sees "a" and shows the toggle, after sees "" and hides it.
		et_oldpsd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Util_G.debug_i("LINILQTEST", "beforeTextChanged");
				if (StringUtil.isEmpty(et_oldpsd.getText().toString())) {
					lin_oldshow.setVisibility(View.GONE);
				} else {
					lin_oldshow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Util_G.debug_i("LINILQTEST", "afterTextChanged");
				if (StringUtil.isEmpty(et_oldpsd.getText().toString())) {
					lin_oldshow.setVisibility(View.GONE);
				} else {
					lin_oldshow.setVisibility(View.VISIBLE);
				}
			}
		});
		// Same rule as the old-password watcher, driving lin_newshow from the new-password field.
		et_newpsd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Util_G.debug_i("LINILQTEST", "beforeTextChanged");
				if (StringUtil.isEmpty(et_newpsd.getText().toString())) {
					lin_newshow.setVisibility(View.GONE);
				} else {
					lin_newshow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Util_G.debug_i("LINILQTEST", "afterTextChanged");
				if (StringUtil.isEmpty(et_newpsd.getText().toString())) {
					lin_newshow.setVisibility(View.GONE);
				} else {
					lin_newshow.setVisibility(View.VISIBLE);
				}
			}
		});
		// Same rule again, driving lin_newshow1 from the confirm field.
		et_newpsd1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Util_G.debug_i("LINILQTEST", "beforeTextChanged");
				if (StringUtil.isEmpty(et_newpsd1.getText().toString())) {
					lin_newshow1.setVisibility(View.GONE);
				} else {
					lin_newshow1.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Util_G.debug_i("LINILQTEST", "afterTextChanged");
				if (StringUtil.isEmpty(et_newpsd1.getText().toString())) {
					lin_newshow1.setVisibility(View.GONE);
				} else {
					lin_newshow1.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key acts, and false is returned for every key, back included.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			goback();
		}
		return false;
	}
	private void goback() {
		// Only origin 4 leads anywhere; with any other comeFrom, the back key and the back icons
		// leave the page as it is.
		if(comeFrom==4){
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {

		// Any what below 100 but the countdown tick is stored as the origin code.
		if (msg.what < 100 && msg.what != ORDER_CountTime) {
			comeFrom = msg.what;
		}
		// A tick that comes after the screen was destroyed (the centre closed) ends the countdown.
		if (msg.what == ORDER_CountTime && getContext() != null) {
			Util_G.debug_i("LINILQTEST", "倒计时" + time);
			// Starting from 120, the first tick, one second after the request succeeds, shows 119
			// and the 120th shows 0. The 121st finds 0, shows the expiry toast and rearms the
			// button.
			if (time > 0) {
				time--;
				getcode.setTextSize(12);
				String text = String.format(getResources().getString(
						Helper.getResStr(activity, "bind_getcode_bt_str2")), time);
				getcode.setText(text);
				// Each tick schedules the next one, so the countdown goes on only while ticks keep
				// rescheduling themselves.
				handler.sendEmptyMessageDelayed(ORDER_CountTime, 1000);
			} else {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "bind_getcode_bt_str3")));
				enableGetCodeBt();
			}
		}
		return false;
	}

	/**
	 * Restores the button's background and default label and makes it clickable again. It does not
	 * touch time or doneGetCode, so a code fetched earlier still allows submit.
	 */
	public void enableGetCodeBt() {
		getcode.setBackgroundDrawable(activity.getResources().getDrawable(
				Helper.getResDraw(activity, "yuankuang_red")));
		getcode.setText(activity.getResources().getString(
				Helper.getResStr(activity, "bind_getcode_bt_str")));
		getcode.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		int tempId = v.getId();
		if (tempId == Helper.getResId(activity, "img_back") || tempId == Helper.getResId(activity, "lin_back")) {
			goback();
		} else if (tempId == Helper.getResId(activity, "txt_exit")) {
			activity.finish();
		} else if (tempId == Helper.getResId(activity, "img_userimage")) {
			// 打开个人中心
			BuoyFrag userCenterFrag = new BuoyFrag();
			startFragment(userCenterFrag);
		} else if (tempId == Helper.getResId(activity, "img_bt_sub")) {
			// Values are trimmed first, so spaces around them never count toward the six-character
			// minimum: "  abc12 " becomes "abc12", length 5, and is rejected.
			String oldPsd = et_oldpsd.getText().toString().trim();
			String newPsd = et_newpsd.getText().toString().trim();
			String newPsdConfirm = et_newpsd1.getText().toString().trim();
			String codeNum = et_code.getText().toString().trim();

			// Checks run in order and stop at the first failure, so only one toast appears per
			// tap. The get-code branch below uses the same chain without the two code checks.
			if (oldPsd.trim().length() == 0) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str0")));
			} else if (newPsd.trim().length() == 0) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str2")));
			} else if (newPsd.trim().length() < 6) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "regist_commit_notice2")));
			} else if (newPsdConfirm.trim().length() == 0) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str2")));
			} else if (newPsdConfirm.trim().length() < 6) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "regist_commit_notice2")));
			} else if (newPsd.equals(sdk.account.getPsd())) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str4")));
			} else if (!newPsd.equals(newPsdConfirm)) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str3")));
			} else if (StringUtil.isEmpty(codeNum)) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str5")));
			} else {
				// A typed code alone is not enough: a request must have succeeded on this page
				// since the last successful change.
				if (doneGetCode) {
					doChangePsd(icode, oldPsd, newPsd, codeNum);
				} else {
					sdk.makeToast(getResources().getString(
							Helper.getResStr(activity, "bind_commit_error_str")));

				}
			}

		} else if (tempId == Helper.getResId(activity, "lin_oldshow") || tempId == Helper.getResId(activity, "img_oldshow")) {
			changeInputTransMethod1(et_oldpsd);
		} else if (tempId == Helper.getResId(activity, "lin_newshow") || tempId == Helper.getResId(activity, "img_newshow")) {
			changeInputTransMethod2(et_newpsd);
		} else if (tempId == Helper.getResId(activity, "lin_newshow1") || tempId == Helper.getResId(activity, "img_newshow1")) {
			changeInputTransMethod3(et_newpsd1);
		} else if (tempId == Helper.getResId(activity, "lin_smrz") || tempId == Helper.getResId(activity, "img_smrz") || tempId == Helper.getResId(activity, "txt_smrz")) {
			BuoyRealNameFrag buoyRealName = new BuoyRealNameFrag();
			// The message is posted to the new fragment's handler before it is started.
			buoyRealName.handler.sendEmptyMessage(6);
			startFragment(buoyRealName);
		} else if (tempId == Helper.getResId(activity, "lin_lb") || tempId == Helper.getResId(activity, "img_lb") || tempId == Helper.getResId(activity, "txt_lb")) {
			// 打开礼包界面
			PackectFrag packectFrag = new PackectFrag();
			packectFrag.handler.sendEmptyMessage(4);
			startFragment(packectFrag);

		} else if (tempId == Helper.getResId(activity, "lin_xx") || tempId == Helper.getResId(activity, "img_xx") || tempId == Helper.getResId(activity, "txt_xx")) {
			// 点击消息
			txt_news_num.setVisibility(View.GONE);
			// The badge and the shared flag are cleared before moving to the message centre, so
			// showNews will not show the badge again on a later visit.
			sdk.hasMsg = false;
			NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
			newsCenterFrag.handler.sendEmptyMessage(4);
			startFragment(newsCenterFrag);
		} else if (tempId == Helper.getResId(activity, "get_buoy_getcode")) {
			String oldPsd = et_oldpsd.getText().toString().trim();
			String newPsd = et_newpsd.getText().toString().trim();
			String newPsdConfirm = et_newpsd1.getText().toString().trim();

			if (oldPsd.trim().length() == 0) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str0")));
			} else if (newPsd.trim().length() == 0) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str2")));
			} else if (newPsd.trim().length() < 6) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "regist_commit_notice2")));
			} else if (newPsdConfirm.trim().length() == 0) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str2")));
			} else if (newPsdConfirm.trim().length() < 6) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "regist_commit_notice2")));
			} else if (newPsd.equals(sdk.account.getPsd())) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str4")));
			} else if (!newPsd.equals(newPsdConfirm)) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str3")));
			} else {
				// Reached only when every field check passes; the phone number check happens
				// inside requestCode.
				requestCode("bind");
			}
		}
	}

	private void requestCode(String actionBind) {
		Util_G.debug_i("LINILQTEST", "获取验证码");
		// time is reset before the phone check, even when no request follows.
		time = 120;
		// The stored phone number must be non-empty and exactly 11 characters; otherwise a toast
		// appears and nothing is sent.
		if (!StringUtil.isEmpty(sdk.account.getPnum())
				&& sdk.account.getPnum().length() == 11) {
			getcode.setBackgroundDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "yuankuang_red")));
			sdk.changegetcode(sdk.account.getPnum(),
					new RequestCodeListener2() {

						@Override
						public void onRequestCodeSuccess(IdentifyCode2 code) {
							// Any tick still queued is dropped before the first new one is posted,
							// so two countdowns never run at once.
							handler.removeMessages(ORDER_CountTime);
							handler.sendEmptyMessageDelayed(
									ORDER_CountTime, 1000);
							// The button stays unclickable until the countdown runs out or a
							// change succeeds.
							getcode.setClickable(false);
							sdk.makeToast(activity.getResources()
									.getString(
											Helper.getResStr(activity, "bind_verc_commit_succ_str")));
							doneGetCode = true;
							icode = code;
						}

						@Override
						public void onRequestCodeFailure(String errorCode,
								String Message) {
							// On failure no countdown starts and doneGetCode keeps its previous
							// value.
							sdk.makeToast(Message);
							Util_G.debug("---------------" + Message);
						}

					}, activity);
		}else{
			sdk.makeToast("请输入正确格式的手机号码");
		}
	}

	/**
	 * Switches between visible (HideReturns) and masked (Password) and swaps img_newshow's icon to
	 * match; a field with any other transformation is left unchanged.
	 */
	public void changeInputTransMethod2(EditText et) {
		TransformationMethod current = et.getTransformationMethod();
		if (current instanceof HideReturnsTransformationMethod) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			img_newshow.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "chakanpwd")));
		} else if (current instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			img_newshow.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "buchakan")));
		}
	}

	/**
	 * Same toggle for the confirm field, with img_newshow1 as its icon.
	 */
	public void changeInputTransMethod3(EditText et) {
		TransformationMethod current = et.getTransformationMethod();
		if (current instanceof HideReturnsTransformationMethod) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			img_newshow1.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "chakanpwd")));
		} else if (current instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			img_newshow1.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "buchakan")));
		}
	}

	/**
	 * Same toggle for the old-password field, with img_oldshow as its icon.
	 */
	public void changeInputTransMethod1(EditText et) {
		TransformationMethod current = et.getTransformationMethod();
		if (current instanceof HideReturnsTransformationMethod) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			img_oldshow.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "chakanpwd")));
		} else if (current instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			img_oldshow.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "buchakan")));
		}
	}

	/**
	 * newPsd is final because the success callback reads it after the request returns.
	 */
	private void doChangePsd(IdentifyCode2 icCode, String oldPsd,
			final String newPsd, String codeNum) {
		// newPsd is the new password. Validation has already ensured it equals the
		// confirmation field.
		sdk.changePassword(icCode, sdk.account.getUsn(),
				oldPsd, newPsd, codeNum, new ChangePsdListener() {

					@Override
					public void onFailure(int errCode, String responseData) {
						// The server's text is shown as it comes; the fields and the countdown
						// stay, so the user can try again with the same code.
						sdk.makeToast(responseData);
					}

					@Override
					public void onChangeSuccess(UserInfo info) {
						// Clears the code state, stops the countdown and rearms the button before
						// leaving, so no queued tick can fire on the page afterwards.
						doneGetCode = false;
						time = 0;
						enableGetCodeBt();
						handler.removeMessages(ORDER_CountTime);
						sdk
								.makeToast(getResources().getString(
										Helper.getResStr(activity, "changepsd_psd_suc_str")));
						sdk.onPsdChange(newPsd);
						BuoyFrag buoyFrag = new BuoyFrag();
						startFragment(buoyFrag);

					}
				});

	}

	private void initData() {
	}

}
