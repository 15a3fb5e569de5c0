/*
 * Shows the phone-number login screen: the user types a number, agrees to the user agreement, and
 * is then sent to VerificationCodeFrag with that number. All views are found and wired in
 * initView, which runs from onActivityCreated after onCreateView has inflated the f_phone_login
 * layout. The same screen also leads to account login, username registration and quick
 * registration, each by starting another fragment. It opens the agreement and privacy pages in web
 * dialogs. The agreement checkbox is shared by the agreement dialog, the submit button and
 * quickRegister.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.Constants;
import zty.sdk.utils.Helper;
import zty.sdk.utils.MetaDataUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;
import zty.sdk.views.AgreementDialog;
import zty.sdk.views.AgreementWebviewDialog;

/**
 * 手机号登录界面
 *
 */
public class PhoneLoginFrag extends BaseFragment implements LoginActivity.LKeyListener{
    /**
     * Phone number input; it is read and trimmed when the submit button is pressed.
     */
    private EditText regist_phnum_et;
    /**
     * Agreement checkbox; the submit button and quickRegister both stop with a toast while it is
     * unchecked.
     */
    private CheckBox checkBox;
    /**
     * Clear button beside the phone input; the text watcher shows it only while the input holds
     * text.
     */
    private ImageView phonedelete;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wiring runs here, once the view returned by onCreateView exists.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initView() {
        ImageView img_mz_logo = (ImageView) findViewById(Helper.getResId(activity, "img_mz_logo"));
        // A value of "1" for is_logo hides the logo; any other value leaves it shown.
        if(sdk.is_logo.equals("1")){
            img_mz_logo.setVisibility(View.GONE);
        }
        // 手机号码输入控件
        regist_phnum_et = (EditText) findViewById(R.id.regist_phnum_et);
        // The watcher reads phonedelete, which is assigned a few lines below. This works because
        // nothing changes the text before initView returns.
        regist_phnum_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Util_G.debug_i("LINILQTEST", "beforeTextChanged");
                // This sees the text before the edit, so on its own it lags one keystroke behind;
                // afterTextChanged below sets the final visibility.
                if (StringUtil.isEmpty(regist_phnum_et.getText().toString())) {
                    phonedelete.setVisibility(View.GONE);
                } else {
                    phonedelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Util_G.debug_i("LINILQTEST", "afterTextChanged");
                // Example: deleting the last digit leaves an empty string, so the clear button
                // goes GONE; typing one digit into an empty field makes it VISIBLE.
                if (StringUtil.isEmpty(regist_phnum_et.getText().toString())) {
                    phonedelete.setVisibility(View.GONE);
                } else {
                    phonedelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // 输入框右侧的一键清除按钮（隐藏）
        phonedelete = (ImageView) findViewById(R.id.phoneregist_delete_iv);
        // The button starts INVISIBLE; after the first edit the watcher switches it between GONE
        // and VISIBLE.
        phonedelete.setVisibility(View.INVISIBLE);
        // 输入框右侧的一键清除按钮（隐藏）添加点击事件
        phonedelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button again.
                regist_phnum_et.setText("");
            }
        });

        View checkBoxClickView = findViewById(R.id.checkBox_click);
        // Tapping this area opens the agreement dialog instead of toggling the checkbox directly.
        // OK ticks the checkbox and cancel unticks it.
        checkBoxClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AgreementDialog dialog = new AgreementDialog(activity,false);
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        checkBox.setChecked(true);
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        checkBox.setChecked(false);
                    }
                });
                dialog.show();
            }
        });
        // 同意用户协议复选框
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // 立即注册按钮
        View view = findViewById(R.id.regist_bt);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phnum = regist_phnum_et.getText().toString().trim();
                // Only the length is checked. A trimmed entry of exactly 11 characters such as
                // "12345678901" passes, while a 10-character entry is rejected with a toast.
                if (StringUtil.isEmpty(phnum) || phnum.length() != 11) {
                    sdk.makeToast("请输入正确格式的手机号码");
                    return;
                }
                if (!checkBox.isChecked()) {
                    sdk.makeToast(getString(R.string.please_agree_user_agreement));
                    return;
                }
                // The number reaches the next screen through the phnum field, which is set before
                // startFragment.
                VerificationCodeFrag f = new VerificationCodeFrag();
                f.phnum = phnum;
                startFragment(f);
            }
        });
        //用户协议
        TextView yhxy_tv = (TextView) findViewById(R.id.yhxy_tv);
        yhxy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any queued message with what 10 on this fragment's handler before the
                // dialog opens.
                if (handler.hasMessages(10)) {
                    handler.removeMessages(10);
                }
                // The agreement page is requested with the metadata game id as its game_id query
                // parameter.
                String url = Constants.AGREEMENT_URL + "?game_id=" + MetaDataUtil.getZtyGameId();
                AgreementWebviewDialog dialog = new AgreementWebviewDialog(activity, "用户协议", url);
                dialog.show();
            }
        });
        //隐私政策
        TextView ysxy_tv = (TextView) findViewById(R.id.ysxy_tv);
        ysxy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(10)) {
                    handler.removeMessages(10);
                }
                String url = Constants.PRIVACY_URL + "?game_id=" + MetaDataUtil.getZtyGameId();
                AgreementWebviewDialog dialog = new AgreementWebviewDialog(activity, "隐私政策", url);
                dialog.show();
            }
        });
        //快速注册按钮
        if(sdk.is_showOtherRegist.equals("0")){
            Button quick_regist_btn = (Button) findViewById(R.id.quick_regist_btn);
            quick_regist_btn.setVisibility(View.GONE);
            Space quick_regist_space = (Space) findViewById(R.id.quick_regist_space);
            quick_regist_space.setVisibility(View.GONE);
        }else{
            Button quick_regist_btn = (Button) findViewById(R.id.quick_regist_btn);
            quick_regist_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickRegister();
                }
            });
        }

        View back = findViewById(Helper.getResId(activity, "back"));
        // The back arrow is hidden on this screen, and goback below does nothing.
        back.setVisibility(View.INVISIBLE);

        Button button = (Button) findViewById(R.id.account_login_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFrag loginFrag = new LoginFrag();
                // Message 1 is posted to the new fragment's handler before startFragment, which
                // passes the fragment a code it reads when the message is handled.
                loginFrag.handler.sendEmptyMessage(1);
                startFragment(loginFrag);
            }
        });

        button = (Button) findViewById(R.id.user_name_regist_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistFrag frag = new RegistFrag();
                startFragment(frag);
            }
        });
    }

    private void quickRegister() {
        // This uses the same agreement rule as the submit button, so quick registration also needs
        // the box ticked.
        if (!checkBox.isChecked()) {
            sdk.makeToast(getString(R.string.please_agree_user_agreement));
            return;
        }
        // Sets type 0 and clears the username and password held in the shared sdk.info, so
        // LoginUitlFrag starts without stored credentials.
        sdk.info.setType(0);
        sdk.info.setPsdStr(null);
        sdk.info.setUsnStr(null);
        LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
        startFragment(loginUitlFrag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        // Always returns false, reporting the key as not consumed even after goback runs.
        return false;
    }

    public void goback() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is looked up by name through Helper rather than by an R constant.
        return inflater.inflate(Helper.getLayoutId(activity, "f_phone_login"),
                container, false);
    }
}
