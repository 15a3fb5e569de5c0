/*
 * Lets a guest account choose a new login name and password. upgrade checks locally, in order: a
 * non-empty name, a password of at least 6 characters after trimming, a matching confirmation and
 * a ticked agreement. Only then does it call GameSDK.upgradeAccount, disabling the button so a
 * second tap can't send a second request. Success opens BuoyFrag, and failure re-enables the
 * button if the page is still added. Back, by button or key, also opens a new BuoyFrag rather than
 * popping.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.RegisterListener;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

/**
 * 用户中心：游客账号升级为正式账号（设置登录账号和密码）
 */
public class BuoyUpgradeFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {

    private EditText et_usn;
    private EditText et_psd;
    private EditText et_psd1;
    private CheckBox cb_agree;
    private Button bt_upgrade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "buoy_upgrade"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(Helper.getResId(activity, "lin_back")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_exit")).setOnClickListener(this);

        TextView txt_account = (TextView) findViewById(Helper.getResId(activity, "txt_upgrade_account"));
        // Reads sdk.account directly, so the page needs a current account when it opens.
        txt_account.setText("当前游客账号：" + sdk.account.getUsn());

        et_usn = (EditText) findViewById(Helper.getResId(activity, "et_upgrade_usn"));
        et_psd = (EditText) findViewById(Helper.getResId(activity, "et_upgrade_psd"));
        et_psd1 = (EditText) findViewById(Helper.getResId(activity, "et_upgrade_psd1"));
        cb_agree = (CheckBox) findViewById(Helper.getResId(activity, "cb_upgrade_agree"));
        findViewById(Helper.getResId(activity, "txt_upgrade_agreement")).setOnClickListener(this);
        bt_upgrade = (Button) findViewById(Helper.getResId(activity, "bt_upgrade"));
        bt_upgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Helper.getResId(activity, "lin_back")) {
            goback();
        } else if (id == Helper.getResId(activity, "txt_exit")) {
            activity.finish();
        } else if (id == Helper.getResId(activity, "txt_upgrade_agreement")) {
            // 协议页返回时回到本页
            startFragment(new BuoyAgreementFrag());
        } else if (id == Helper.getResId(activity, "bt_upgrade")) {
            upgrade();
        }
    }

    private void upgrade() {
        // Input is trimmed first, so spaces don't count: "  12345 " becomes "12345" and fails the
        // 6-character check.
        final String usn = et_usn.getText().toString().trim();
        final String psd = et_psd.getText().toString().trim();
        String psd1 = et_psd1.getText().toString().trim();
        if (StringUtil.isEmpty(usn)) {
            sdk.makeToast("请输入新账号");
            return;
        }
        if (psd.length() < 6) {
            sdk.makeToast(getResources().getString(Helper.getResStr(activity, "regist_commit_notice2")));
            return;
        }
        if (!psd.equals(psd1)) {
            sdk.makeToast(getResources().getString(Helper.getResStr(activity, "changepsd_psd_et_str3")));
            return;
        }
        if (!cb_agree.isChecked()) {
            sdk.makeToast("请先阅读并同意《用户协议》");
            return;
        }
        // Re-enabled only in onFailure; after success the page is replaced instead.
        bt_upgrade.setEnabled(false);
        // 服务器把游客账号升级为正式账号，成功后 GameSDK 更新当前账号（isauto=0、登录账号、密码）并保存
        sdk.upgradeAccount(usn, psd, new RegisterListener() {
            @Override
            public void onRegisterSuccess(UserInfo info) {
                sdk.makeToast("账号升级成功");
                // The reply may arrive after the user has left this page; the check skips
                // navigation from a page no longer added.
                if (isAdded()) {
                    startFragment(new BuoyFrag());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (isAdded()) {
                    bt_upgrade.setEnabled(true);
                }
                // The error toast is shown even if the page is gone.
                sdk.makeToast(errorMessage);
            }
        }, activity);
    }

    private void goback() {
        // Pushes a new BuoyFrag onto the back stack instead of popping, so each use adds one
        // entry.
        startFragment(new BuoyFrag());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key acts; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }
}
