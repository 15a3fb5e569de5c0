/*
 * Lets the user enter an invitation code and bind it through sdk.bindInvitationCode. Success
 * clears the fragment back stack and opens LoginUitlFrag; failure shows the server's message as a
 * toast.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.InvitationCodeListener;
import zty.sdk.model.InvitationCodeResult;
import zty.sdk.utils.Helper;

public class InvitationCodeFrag extends BaseFragment implements LoginActivity.LKeyListener{
	private EditText codeEdit;
	private Button okBtn;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	private void initView() {
		codeEdit = (EditText) findViewById(R.id.invitation_code_et);

		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBackStack();
			}
		});
		okBtn = (Button) findViewById(R.id.ok_bt);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindInvitationCode();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on this page only pops the stack, and the method always returns false.
		if( keyCode == KeyEvent.KEYCODE_BACK){
			popBackStack();
		}
		return false;
	}
	private void bindInvitationCode(){
		String code = codeEdit.getText().toString();
		// Only the length is checked here: "12345" or "1234567" gets a toast and sends nothing.
		// Any six characters, letters included, go to the server.
		if(code.length() != 6){
			sdk.makeToast("请输入正确的邀请码");
			return;
		}
		// Kept because inside the anonymous listener, this refers to the listener, not the
		// fragment.
		final InvitationCodeFrag frag = this;
		sdk.bindInvitationCode(code, new InvitationCodeListener() {
			@Override
			public void onSuccess(InvitationCodeResult res) {
				// Clears every stacked fragment and sets sdk.info's type to 1 before starting
				// LoginUitlFrag.
				frag.popAllBackStack();
				LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
				sdk.info.setType(1);
				startFragment(loginUitlFrag);
			}

			@Override
			public void onFailure(String errorCode, String message) {
				sdk.makeToast(message);
			}
		},activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity,"f_invitation_code"),container,false);
	}
}
