/*
 * Shows the saved-account layout and toasts the same save reminder both when it opens and on a
 * back press. The submit button clears the back stack when the fragment is still attached, then
 * starts WelcomeLoginFrag.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import zty.sdk.utils.Helper;

/**
 * 保存账号密码弹窗页
 *
 */
public class ShowDialogFrag extends BaseFragment {
	private Button bt_save_submit;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bt_save_submit = (Button) findViewById(Helper.getResId(activity,
				"bt_save_submit"));
		dialog();
		bt_save_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseFragment welcomeLoginFrag = new WelcomeLoginFrag();
				// The back stack is cleared only while the fragment has an activity. startFragment
				// runs in either case.
				if(getActivity() != null){
					popAllBackStack();
				}
				startFragment(welcomeLoginFrag);
			}
		});
	}

	 public  boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
         	// A repeat count of 0 limits the reminder to one toast per press, and the method
         	// returns false.
         	dialog();
        }
        return false;
     }
	 private void dialog() {
			sdk.makeToast(getResources().getString(
					Helper.getResStr(activity, "save_usn_psd")));
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "save_usn_about"),
				container, false);
	}
}
