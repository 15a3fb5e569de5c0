/*
 * Lets the user pick one of a fixed list of security questions, enter an answer, and submit both
 * through sdk.secret with an MD5 signature. On success it shows a dialog with the question and
 * answer, then moves on to registration. The comeFrom value is read once at setup and decides
 * every exit: 4 leads to Bind2Frag or a RegistFrag sent message 4, and any other value leads to
 * PhoneLoginFrag or a plain RegistFrag. quesid and quescontent are written by the spinner listener
 * and read by the submit path.
 */
package zty.sdk.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.SecretListener;
import zty.sdk.model.SecretInfo;
import zty.sdk.utils.CommomDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.StringUtil;

public class SecretFrag extends BaseFragment implements View.OnClickListener,
		LoginActivity.LKeyListener {
	ImageView back;
	ImageView close;
	Spinner secre_spinner;
	EditText secert_name_et;
	Button secret_bt;
	/**
	 * Holds the selected spinner position as a decimal string; for example, the third question
	 * gives "2". It is null until the spinner reports a selection.
	 */
	String quesid;
	String quescontent;
	private int comeFrom;
	/**
	 * The order of this array defines the question ids sent to the server, because the spinner
	 * position becomes quesid.
	 */
	private static final String[] questions = { "您目前的名字是？", "您配偶的生日是？",
			"您的学号（工号）是？", "您母亲的生日是？", "您高中班主任的名字是？", "您父亲的名字是？",
			"您小学班主任的名字是？", "您父亲的生日是？", "您配偶的名字是？", "您初中班主任的名字是？",
			"您最熟悉的童年好友名字是？", "您最熟悉的学校宿舍舍友名字是？", "对您影响最大的人的名字是？", };
	private ImageView img_mz_logo;

	/**
	 * Kept as a field so that the success callback can show the answer that was submitted.
	 */
	String answer = "";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		comeFrom = sdk.info.getComeFrom();
		List<String> questionList = new ArrayList<String>();
		for (int i = 0; i < questions.length; i++) {
			questionList.add(questions[i]);
		}
		img_mz_logo = (ImageView) findViewById(Helper.getResId(activity,
				"img_mz_logo"));
		// When is_logo is "1", the logo is hidden.
		if (sdk.is_logo.equals("1")) {
			img_mz_logo.setVisibility(View.GONE);
		}

		secre_spinner = (Spinner) findViewById(Helper.getResId(activity,
				"secre_spinner"));
		back = (ImageView) findViewById(Helper.getResId(activity, "back"));
		close = (ImageView) findViewById(Helper.getResId(activity, "close"));
		// The close icon is hidden, so back is the only way out of this screen.
		close.setVisibility(View.GONE);
		secert_name_et = (EditText) findViewById(Helper.getResId(activity,
				"secert_name_et"));
		secret_bt = (Button) findViewById(Helper.getResId(activity,
				"secret_bt"));
		TextView skipBtn = (TextView) findViewById(Helper.getResId(activity,
						"secret_quick_tv"));

		skipBtn.setOnClickListener(this);
		secret_bt.setOnClickListener(this);
		back.setOnClickListener(this);
		// The same layout is used for both the closed spinner and its drop-down rows.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				Helper.getLayoutId(activity, "spinner_stytle"), questionList);
		adapter.setDropDownViewResource(Helper.getLayoutId(activity,
				"spinner_stytle"));
		secre_spinner.setAdapter(adapter);
		secre_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int i, long l) {
						quesid = i + "";
						quescontent = adapter.getItem(i);
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			goback();
		}
		// Always returns false after handling back.
		return false;
	}

	private void goback() {
		// comeFrom is written back as 4 before Bind2Frag starts, so the next screen sees the same
		// origin.
		if (comeFrom == 4) {
			BaseFragment bindfrag = new Bind2Frag();
			sdk.info.setComeFrom(4);
			startFragment(bindfrag);
		} else {
			BaseFragment phoneLoginFrag = new PhoneLoginFrag();
			startFragment(phoneLoginFrag);
		}

	}

	@Override
	public void onClick(View v) {
		int tempId = v.getId();
		// Dispatches on resource ids: back calls goback, secret_bt submits the answer, and
		// secret_quick_tv skips straight to registration.
		if (tempId != Helper.getResId(activity,
				"back")) {
			if (tempId != Helper.getResId(
					activity, "secret_bt")) {
				if (tempId == Helper.getResId(activity,
						"secret_quick_tv")) {
					GOTOregister();
				}
			} else {
				answer = secert_name_et.getText().toString().trim();
				// After trimming, the answer must be 1 to 10 characters long. For example, "  abc
				// " becomes "abc" and passes, while an 11-character answer is rejected with a
				// toast.
				if (StringUtil.isEmpty(answer)) {
					sdk.makeToast("密保答案不能为空");
					return;
				} else if (answer.length() > 10) {
					sdk.makeToast("密保答案长度不能大于10");
					return;
				}

				if (!StringUtil.isEmpty(quesid)
						|| !StringUtil.isEmpty(answer)) {
					// The signature is the MD5 of the userid, quesid and a constant suffix joined
					// in that order. For example, userid 123 with quesid 2 hashes "1232" followed
					// by the suffix.
					String sign = Rsa.getMD5(sdk.account.getUserid() + quesid
							+ "SIGN_SALT_PLACEHOLDER");
					// The request sends usn, while the signature is built from userid.
					sdk.secret(activity, sdk.account.getUsn(), quesid, answer,
							sign, new SecretListener() {
						@Override
						public void SecretSuccess(SecretInfo userinfo) {
							sdk.makeToast(userinfo.getMsg());
							CommomDialog successDialog = new CommomDialog(
									activity,
									Helper.getResStyle(
											activity, "dialog"),
									quescontent,
									answer,
									new CommomDialog.OnCloseListener() {
										@Override
										public void onClick(
												Dialog dialog,
												boolean confirm) {
											// Only confirming the dialog dismisses it and
											// continues to registration.
											if (confirm) {
												dialog.dismiss();
												GOTOregister();
											}
										}
									}).setTitle(
									"密保问题设置成功",
									2);
							successDialog.show();
						}

						@Override
						public void SecretFailure(
								int errorCode, String message) {
							// On failure the server message is toasted and the user stays on this
							// screen to try again.
							sdk.makeToast(message);

						}

					});
				}
			}

		} else {
			goback();
		}

	}

	private void GOTOregister() {
		if (comeFrom == 4) {
			RegistFrag registFrag = new RegistFrag();
			// For comeFrom 4, message 4 is posted to the new fragment's handler and comeFrom is
			// reset to 4 before the fragment starts.
			registFrag.handler.sendEmptyMessage(4);
			sdk.info.setComeFrom(4);
			startFragment(registFrag);
		} else {
			BaseFragment registFrag = new RegistFrag();
			startFragment(registFrag);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				Helper.getLayoutId(activity, "f_secret"),
				container, false);
	}

}
