package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

/**
 * 用户名注册界面，注册由LoginUitlFrag完成
 */
public class RegistFrag extends BaseFragment implements LoginActivity.LKeyListener {
    private EditText usnEt, psdEt;
    private CheckBox checkBox;
    private int comeFrom;//4.绑定手机/设置密保后进入

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        usnEt = (EditText) findViewById(Helper.getResId(activity, "regist_usn_et"));
        psdEt = (EditText) findViewById(Helper.getResId(activity, "regist_psd_et"));
        checkBox = (CheckBox) findViewById(Helper.getResId(activity, "regist_checkbox"));
        // 注册失败返回时填入刚才的账号密码
        if (sdk.info.getError() == 1) {
            usnEt.setText(sdk.info.getUsnStr());
            psdEt.setText(sdk.info.getPsdStr());
            sdk.info.setError(0);
        }
        findViewById(Helper.getResId(activity, "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
        // 用户协议、隐私政策：2.从注册界面进入  5.从绑定后的注册界面进入
        findViewById(Helper.getResId(activity, "regist_yhxy_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementFrag agreementFrag = new AgreementFrag();
                agreementFrag.handler.sendEmptyMessage(comeFrom == 4 ? 5 : 2);
                startFragment(agreementFrag);
            }
        });
        findViewById(Helper.getResId(activity, "regist_ysxy_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyFrag privacyFrag = new PrivacyFrag();
                privacyFrag.handler.sendEmptyMessage(comeFrom == 4 ? 5 : 2);
                startFragment(privacyFrag);
            }
        });
        findViewById(Helper.getResId(activity, "regist_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
            }
        });
    }

    private void regist() {
        String usn = usnEt.getText().toString().trim();
        String psd = psdEt.getText().toString().trim();
        if (StringUtil.isEmpty(usn)) {
            sdk.makeToast("请输入用户名");
            return;
        }
        if (psd.length() < 6) {
            sdk.makeToast(getResources().getString(
                    Helper.getResStr(activity, "regist_commit_notice2")));
            return;
        }
        if (!checkBox.isChecked()) {
            sdk.makeToast(getString(R.string.please_agree_user_agreement));
            return;
        }
        sdk.info.setType(0);
        sdk.info.setUsnStr(usn);
        sdk.info.setPsdStr(psd);
        LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
        startFragment(loginUitlFrag);
    }

    private void goback() {
        if (comeFrom == 4) {
            popBackStack();
        } else {
            PhoneLoginFrag phoneLoginFrag = new PhoneLoginFrag();
            startFragment(phoneLoginFrag);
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
    public boolean handleMessage(Message msg) {
        if (msg.what < 100) {
            comeFrom = msg.what;
        }
        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_regist"), container, false);
    }
}
