/*
 * Runs the phone-number verification step. As soon as the view is built it requests a code for
 * phnum with the "bind" purpose, then counts down a resend timer on the fragment's handler and
 * submits the typed code for checking. The IdentifyCode returned by a successful request is kept
 * in icode and sent back with the user's entry, and doneGetCode records that such a request has
 * succeeded. After a successful check it fills sdk.info with login or registration details for the
 * number and moves on to LoginUitlFrag. phnum is a public field the caller must set before the
 * view is created.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.IdentifyCodeListener;
import zty.sdk.listener.RequestCodeListener;
import zty.sdk.model.IdentifyCode;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

public class VerificationCodeFrag extends BaseFragment implements LoginActivity.LKeyListener{

	private EditText code_et;
	private Button getcode_bt;
	public IdentifyCode icode;
	/**
	 * Set only after a code request succeeds, and cleared when the countdown runs out or after a
	 * successful check; while it is false the submit button refuses to send a code.
	 */
	private boolean doneGetCode =false;

	public String phnum;
	/**
	 * Seconds left on the resend countdown: each request resets it to 120, and handleMessage
	 * lowers it by one per message 10.
	 */
	private int time;
	/**
	 * Values written to sdk.info's type: 0 when the server says the number is new, 1 when it is
	 * already registered.
	 */
	private final int type_regist = 0;
	private final int type_login = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	public void initView(){
		TextView sendtxt = (TextView)findViewById(R.id.phone_num);
		sendtxt.setText("已发送至" + phnum);
		code_et = (EditText) findViewById(R.id.code_et);

		getcode_bt = (Button)findViewById(R.id.getcode_bt);
		getcode_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestCode();
			}
		});
		// A code is requested right away, so opening this screen sends a request without a tap;
		// phnum must already hold the number by this point.
		requestCode();

		//确认按钮
		Button verify = (Button) findViewById(R.id.submit_bt);
		verify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Applies the same rule as requestCode, which checks only that the number is 11
				// characters long, not that each one is a digit.
				if(StringUtil.isEmpty(phnum) || phnum.length()!=11){
					sdk.makeToast(getResources().getString(Helper.getResStr(activity,"bind_pnum_error_str")));
				}else{
					if(doneGetCode){
						String code =code_et.getText().toString().trim();
						if(StringUtil.isEmpty(code)){
							sdk.makeToast(getResources().getString(Helper.getResStr(activity,"bind_promit_03")));
						}else{
							submitCode(code);
						}
					}else{
						sdk.makeToast(getResources().getString(Helper.getResStr(activity,"bind_commit_error_str")));
					}
				}

			}
		});
		
		ImageView backbtn = (ImageView)findViewById(Helper.getResId(activity, "back"));
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goback();
			}
		});
	}


	//向服务器请求验证码
	private void requestCode(){
		Util_G.debug_i("LINILQTEST", "获取验证码");
		time = 120;
		if(!StringUtil.isEmpty(phnum) && phnum.length()==11){
			getcode_bt.setBackgroundDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"yuankuang_red")));
			sdk.getcode(phnum, phnum, "bind", new RequestCodeListener() {

				@Override
				public void onRequestCodeSuccess(IdentifyCode code) {
					// The countdown starts one second after success; removing any pending message
					// 10 first keeps a repeated request from running two countdown chains at once.
					handler.removeMessages(10);
					handler.sendEmptyMessageDelayed(10, 1000);
					getcode_bt.setClickable(false);
					sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity,"bind_verc_commit_succ_str")));
					doneGetCode =true;
					icode = code;
				}

				@Override
				public void onRequestCodeFailure(String errorCode, String message) {
					sdk.makeToast(message);
					Util_G.debug("---------------"+message);
				}
			},activity);
		}else{
			sdk.makeToast("请输入正确格式的手机号码");
		}
	}

	public void submitCode(String code ){
		// icode comes from the last successful request, and the user's entry is written into it,
		// so the check sends the request's data together with the code.
		icode.setCode(code);
		sdk.IdentifyCode(icode,"bind",phnum, new IdentifyCodeListener() {

			@Override
			public void onIdentifyCodeSuccess(IdentifyCode code) {
				sendOrderNext(code);
			}

			@Override
			public void onIdentifyCodeFailure(String errorCode, String message) {
				sdk.makeToast(message);
			}
		},activity);
	}

	public void sendOrderNext(IdentifyCode code){
		// Clears the request state and stops the countdown before leaving, so a user who comes
		// back must request a fresh code.
		doneGetCode =false;
		time = 0;
		enableGetCodeBt();
		// A registered number logs in with the password the server returned; a new one gets a
		// value from GameSDK.getNo(8) as its registration password.
		if(code.isRegistered()){
			sdk.info.setType(type_login);
			sdk.info.setPsdStr(code.getPassword());
		}else{
			sdk.info.setType(type_regist);
			sdk.info.setPsdStr(GameSDK.getNo(8));
		}
		sdk.info.setUsnStr(phnum);
		sdk.info.setPhoneName(phnum);
		handler.removeMessages(10);
		
		LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
		this.startFragment(loginUitlFrag);
	}

	public void goback(){
		FragmentActivity activity = getActivity();
		if(activity == null)return;
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// When only this entry is left on the back stack, the whole activity is closed instead of
		// popping it.
		if(fragmentManager.getBackStackEntryCount()==1){
			getActivity().finish();
		}else{
			popBackStack();
		}
	}

	private void save(NativeAccountInfor account){
		SaveUsnpsdFrag saveUsnpsdFrag = new SaveUsnpsdFrag();
		startFragment(saveUsnpsdFrag);
	}


	//验证码倒计时
	@Override
	public boolean handleMessage(Message msg) {
		// Countdown messages can arrive after the fragment is detached, and getResources() would
		// then throw, so they are dropped.
		if(!this.isAdded()){
			return false;
		}
		if(msg.what==10){
			Util_G.debug_i("LINILQTEST", "倒计时"+time);
			// Trace: a request sets time to 120, and each tick lowers it and shows the result, so
			// the label reads 119 down to 0. The tick that finds 0, about 121 s after the request,
			// re-enables the button and clears the code state.
			if(time>0){
				time--;
				getcode_bt.setTextSize(12);
				getcode_bt.setText(String.format(getResources().getString(Helper.getResStr(activity,"bind_getcode_bt_str2")), time));
				handler.sendEmptyMessageDelayed(10, 1000);
			}else{
				sdk.makeToast(getResources().getString(Helper.getResStr(activity,"bind_getcode_bt_str3")));
				getcode_bt.setClickable(true);
				doneGetCode=false;
				enableGetCodeBt();
			}
		}
		return false;
	}

	public void enableGetCodeBt(){
		getcode_bt.setBackgroundDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"yuankuang_red")));
		getcode_bt.setText(activity.getResources().getString(Helper.getResStr(activity,"bind_getcode_bt_str")));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			goback();
		}
		// Back is handled through goback, yet false is returned, so the key is reported as not
		// consumed.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity,"f_verification_code"), container , false);
	}
}
