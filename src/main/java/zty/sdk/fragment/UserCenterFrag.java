/*
 * Builds the account-center menu. It shows the account name and wires buttons for changing the
 * password, switching account, binding a phone, real-name verification and the privacy-policy
 * page. Back pops the fragment back stack, or finishes the activity when the stack is empty.
 * getCallBacks and GOTORegister build a bind-or-register choice based on the account's auto-login
 * and bind-status flags.
 */
package zty.sdk.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.Constants;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.MetaDataUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;
import zty.sdk.views.AgreementWebviewDialog;

public class UserCenterFrag extends BaseFragment implements
		LoginActivity.LKeyListener {

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(sdk.is_logo.equals("1")){
			// INVISIBLE keeps the logo's space in the layout, unlike the GONE used on other pages.
			findViewById(R.id.logo).setVisibility(View.INVISIBLE);
		}
		TextView textView = (TextView) findViewById(R.id.zhanghao_text);
		// TextUtils.isEmpty treats both null and "" as empty, so in either case the original usn
		// is shown.
		textView.setText(TextUtils.isEmpty(sdk.account.getUpdate_username()) ? sdk.account.getUsn()
				: sdk.account.getUpdate_username());
		
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						goback();
					}
				});
		
		findViewById(R.id.mima_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						showChangePassword();
					}
				});
		findViewById(R.id.zhanghao_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						showSwitchAccount();
					}
				});
		findViewById(R.id.shouji_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						showBindPhoneNum();
					}
				});
		findViewById(R.id.renzheng_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						showRealName();
					}
				});
		textView = (TextView) findViewById(R.id.yinsi_btn);
		textView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The game id is appended as a query parameter. For example, id 100 gives
				// PRIVACY_URL + "?game_id=100".
				String url = Constants.PRIVACY_URL + "?game_id=" + MetaDataUtil.getZtyGameId();
				AgreementWebviewDialog dialog = new AgreementWebviewDialog(activity,
						"隐私政策", url);
				dialog.show();
			}
		});
	}

	private void showRealName() {
		if (!sdk.isRealName) {
			sdk.makeToast("该账户已实名认证");
			return;
		}
		new AuthDialog(activity, Helper.getResStyle(activity, "dialog"), false, false,new AuthDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm) {
				// Only a confirming click dismisses the verification dialog.
				if (confirm){
					dialog.dismiss();
				}
			}
		}).show();
	}
	
	private void showBindPhoneNum() {
		String phoneNum = sdk.account.getPnum();
		// A phone counts as bound only when it is non-empty and exactly 11 characters long. For
		// example, a 10-character value still opens Bind2Frag in BIND_AND_GOBACK style.
		if(!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11){
			sdk.makeToast("当前账号已绑定手机");
			return;
		}
		Bind2Frag bindFrag = new Bind2Frag();
		bindFrag.style = Bind2Frag.Style.BIND_AND_GOBACK;
		startFragment(bindFrag);
	}
	
	private void showSwitchAccount() {
		// comeFrom and is_MZBsel are reset before the dialog appears, so they stay reset even if
		// the user cancels.
		sdk.info.setComeFrom(0);
		sdk.is_MZBsel = false;
		
		DialogUtil.DialogCallBack positiveCb = new DialogUtil.DialogCallBack(){
			@Override
			public void callBack(){
				// Confirming finishes the login activity and then reports the logout through the
				// sdk.
				sdk.info.setComeFrom(0);
				activity.finish();
				sdk.notifyLogoutSuccess();
				Util_G.debug("切换账号成功");
			}
		};
		
		DialogUtil.DialogCallBack negativeCb = new DialogUtil.DialogCallBack() {
			@Override
			public void callBack() {
				
			}
		};
		
		DialogUtil.DialogCallBack[] callbacks = {positiveCb, negativeCb};
		DialogUtil.showNormalDialog(activity, getResources().getString(
				Helper.getResStr(activity, "buoy_change_dialog_notice_str")), callbacks,
				1);
	}
	
	private void showChangePassword() {
		// Uses the same 11-character test as phone binding, so the password can only be changed
		// once a phone is bound.
		if(!StringUtil.isEmpty(sdk.account.getPnum()) && sdk.account.getPnum().length() == 11){
			ChangePsdFrag frag = new ChangePsdFrag();
			startFragment(frag);
		}else{
			sdk.makeToast("修改密码需先绑定手机号");
		}
	}
	private DialogUtil.DialogCallBack[] getCallBacks() {
		DialogUtil.DialogCallBack positiveCb = new DialogUtil.DialogCallBack() {

			@Override
			public void callBack() {
				if (sdk.account != null) {
					// Because && binds tighter than ||, this is true only when Bstatus is "false"
					// and isauto is 1 or 0. For example, isauto 2 with "false" skips the bind
					// step. Since Bstatus cannot be both "false" and "true", at most one of the
					// two branches runs.
					if (sdk.account.getIsauto() == 1
							&& sdk.account.getBstatus().equals("false")
							|| sdk.account.getBstatus().equals("false")
							&& sdk.account.getIsauto() == 0) {
						sdk.onNstatusChange("noticed");// 通知使用者已经查看(不再提示)
						Bind2Frag bindFrag = new Bind2Frag();
						startFragment(bindFrag);
					}
					if (sdk.account.getIsauto() == 1
							&& sdk.account.getBstatus().equals("true")) {
						GOTORegister();
					}
				}
			}
		};
		DialogUtil.DialogCallBack negativeCb = new DialogUtil.DialogCallBack() {

			@Override
			public void callBack() {
				if (sdk.account != null) {
					// Declining still marks the notice as seen, just as the bind path does.
					sdk.onNstatusChange("noticed");
				}
			}
		};
		DialogUtil.DialogCallBack[] callbacks = { positiveCb, negativeCb };
		return callbacks;
	}

	private void GOTORegister() {
		// These registration flags are set before RegistFrag is created, so the new page reads
		// them when it starts.
		sdk.info.setShowQueck(false);
		sdk.info.setShowShow(0);
		sdk.info.setShowNum(1);
		sdk.isUserRegist = true;
		sdk.info.setUserregist(true);
		BaseFragment registFrag = new RegistFrag();
		startFragment(registFrag);
	}

	public void goback() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// An empty back stack means this is the first page, so the activity is finished instead of
		// popping.
		if (fm.getBackStackEntryCount() == 0) {
			getActivity().finish();
		} else {
			popBackStack();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
		}
		// Always returns false after handling back.
		return false;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				Helper.getLayoutId(activity, "f_user_center"),
				container, false);
	}
	
	
}
