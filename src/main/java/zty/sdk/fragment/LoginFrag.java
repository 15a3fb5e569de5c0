package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

/**
 * 账号密码登录界面，登录由LoginUitlFrag完成
 */
public class LoginFrag extends BaseFragment implements LoginActivity.LKeyListener {
    private EditText usnEt, psdEt;
    private int comeFrom;//1.从手机号登录界面进入

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        usnEt = (EditText) findViewById(Helper.getResId(activity, "login_usn_et"));
        psdEt = (EditText) findViewById(Helper.getResId(activity, "login_psd_et"));
        // 登录失败返回时填入刚才的账号密码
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
        findViewById(Helper.getResId(activity, "login_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String usn = usnEt.getText().toString().trim();
        String psd = psdEt.getText().toString().trim();
        if (StringUtil.isEmpty(usn)) {
            sdk.makeToast("请输入账号");
            return;
        }
        if (StringUtil.isEmpty(psd)) {
            sdk.makeToast("请输入密码");
            return;
        }
        sdk.info.setType(1);
        sdk.info.setUsnStr(usn);
        sdk.info.setPsdStr(psd);
        LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
        startFragment(loginUitlFrag);
    }

    private void goback() {
        if (comeFrom == 1) {
            popBackStack();
        } else {
            // 登录失败后返回栈已清空，回到手机号登录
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
        return inflater.inflate(Helper.getLayoutId(activity, "f_login"), container, false);
    }
}
