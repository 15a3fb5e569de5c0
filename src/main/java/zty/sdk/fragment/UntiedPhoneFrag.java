/*
 * Shows the bound phone number with its middle digits masked, and wires the back, get-code and
 * submit buttons to onClick. Both the back button and the back key go to PhoneLoginFrag.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;

public class UntiedPhoneFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener{

	private ImageView close;
	private ImageView back;
	private TextView txt_untiedphone;
	private EditText untiedphone_code_et;
	private Button untiedphone_getcode_bt;
	private Button untiedphone_submit_bt;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		back = (ImageView) findViewById(Helper.getResId(activity, "back"));
		close = (ImageView) findViewById(Helper.getResId(activity, "close"));
		// The close icon is hidden, leaving back as the way out.
		close.setVisibility(View.GONE);
		txt_untiedphone = (TextView) findViewById(Helper.getResId(activity, "txt_untiedphone"));
		untiedphone_code_et =  (EditText) findViewById(Helper.getResId(activity, "untiedphone_code_et"));
		untiedphone_getcode_bt = (Button) findViewById(Helper.getResId(activity, "untiedphone_getcode_bt"));
		untiedphone_submit_bt = (Button) findViewById(Helper.getResId(activity, "untiedphone_submit_bt"));
		back.setOnClickListener(this);
		untiedphone_getcode_bt.setOnClickListener(this);
		untiedphone_submit_bt.setOnClickListener(this);
		
		// Keeps the first three and last four characters. For example, 13812345678 is shown as
		// 138****5678. substring(7) needs the number to have at least seven characters.
		String phoneNum=sdk.account.getPnum();
		// mask digits 3..6 by position
		phoneNum= phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
		txt_untiedphone.setText("当前已绑定的手机号是："+phoneNum);
		
	}

	@Override
	public void onClick(View v) {
		int tempId = v.getId();
		if (tempId == Helper.getResId( activity, "back")) {
			goback();
		} else if (tempId == Helper.getResId(activity, "untiedphone_getcode_bt")) {
		} else if(tempId == Helper.getResId(activity, "untiedphone_submit_bt")){
			
		}
	}
	
	
	private void goback(){
		BaseFragment phoneLoginFrag =new PhoneLoginFrag();
		startFragment(phoneLoginFrag);
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
		}
		// Always returns false after handling back.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_untiedphone"),
				container, false);
	}

}
