package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.ChangePsdListener;
import zty.sdk.listener.RequestCodeListener2;
import zty.sdk.model.IdentifyCode2;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 修改密码界面（用户中心）：验证码发送到已绑定的手机，修改成功后返回用户中心
 */
public class ChangePsdFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {
    /**
     * 倒计时行为
     */
    public static final int ORDER_CountTime = 10;
    private int time;//倒计时
    private boolean doneGetCode = false;//判断是否获取验证码
    public IdentifyCode2 icode;//验证码请求结果
    private EditText et_oldpsd, et_newpsd, et_newpsd1, et_code;
    private Button getcode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        et_oldpsd = (EditText) findViewById(Helper.getResId(activity, "changepsd_old_et"));
        et_newpsd = (EditText) findViewById(Helper.getResId(activity, "changepsd_new_et"));
        et_newpsd1 = (EditText) findViewById(Helper.getResId(activity, "changepsd_new2_et"));
        et_code = (EditText) findViewById(Helper.getResId(activity, "changepsd_code_et"));
        getcode = (Button) findViewById(Helper.getResId(activity, "changepsd_getcode_bt"));
        getcode.setOnClickListener(this);
        findViewById(Helper.getResId(activity, "changepsd_submit_bt")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "back")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int tempId = v.getId();
        if (tempId == Helper.getResId(activity, "back")) {
            goback();
        } else if (tempId == Helper.getResId(activity, "changepsd_getcode_bt")) {
            if (checkPsd()) {
                requestCode();
            }
        } else if (tempId == Helper.getResId(activity, "changepsd_submit_bt")) {
            if (!checkPsd()) {
                return;
            }
            String code = et_code.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                sdk.makeToast(getResources().getString(
                        Helper.getResStr(activity, "changepsd_psd_et_str5")));
            } else if (doneGetCode) {
                doChangePsd(et_oldpsd.getText().toString().trim(),
                        et_newpsd.getText().toString().trim(), code);
            } else {
                sdk.makeToast(getResources().getString(
                        Helper.getResStr(activity, "bind_commit_error_str")));
            }
        }
    }

    /**
     * 校验原密码、新密码和确认密码，不通过时提示并返回false
     */
    private boolean checkPsd() {
        String oldPsd = et_oldpsd.getText().toString().trim();
        String newPsd = et_newpsd.getText().toString().trim();
        String newPsdConfirm = et_newpsd1.getText().toString().trim();
        String notice = null;
        if (oldPsd.length() == 0) {
            notice = "changepsd_psd_et_str0";
        } else if (newPsd.length() == 0) {
            notice = "changepsd_psd_et_str2";
        } else if (newPsd.length() < 6) {
            notice = "regist_commit_notice2";
        } else if (newPsd.equals(sdk.account.getPsd())) {
            notice = "changepsd_psd_et_str4";
        } else if (!newPsd.equals(newPsdConfirm)) {
            notice = "changepsd_psd_et_str3";
        }
        if (notice != null) {
            sdk.makeToast(getResources().getString(Helper.getResStr(activity, notice)));
            return false;
        }
        return true;
    }

    private void requestCode() {
        Util_G.debug_i("LINILQTEST", "获取验证码");
        time = 120;
        sdk.changegetcode(sdk.account.getPnum(), new RequestCodeListener2() {
            @Override
            public void onRequestCodeSuccess(IdentifyCode2 code) {
                handler.sendEmptyMessageDelayed(ORDER_CountTime, 1000);
                //防止连续点击发送
                getcode.setClickable(false);
                sdk.makeToast(activity.getResources().getString(
                        Helper.getResStr(activity, "bind_verc_commit_succ_str")));
                doneGetCode = true;
                icode = code;
            }

            @Override
            public void onRequestCodeFailure(String errorCode, String Message) {
                sdk.makeToast(Message);
            }
        }, activity);
    }

    private void doChangePsd(String oldPsd, final String newPsd, String code) {
        sdk.changePassword(icode, sdk.account.getUsn(), oldPsd, newPsd, code,
                new ChangePsdListener() {
                    @Override
                    public void onFailure(int errCode, String responseData) {
                        sdk.makeToast(responseData);
                    }

                    @Override
                    public void onChangeSuccess(UserInfo info) {
                        doneGetCode = false;
                        handler.removeMessages(ORDER_CountTime);
                        sdk.makeToast(getResources().getString(
                                Helper.getResStr(activity, "changepsd_psd_suc_str")));
                        sdk.onPsdChange(newPsd);
                        popBackStack();
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ORDER_CountTime) {
            if (time > 0) {
                time--;
                getcode.setText(String.format(getResources().getString(
                        Helper.getResStr(activity, "bind_getcode_bt_str2")), time));
                handler.sendEmptyMessageDelayed(ORDER_CountTime, 1000);
            } else {
                sdk.makeToast(getResources().getString(
                        Helper.getResStr(activity, "bind_getcode_bt_str3")));
                doneGetCode = false;
                getcode.setText(getResources().getString(
                        Helper.getResStr(activity, "bind_getcode_bt_str")));
                getcode.setClickable(true);
            }
        }
        return super.handleMessage(msg);
    }

    private void goback() {
        handler.removeMessages(ORDER_CountTime);
        popBackStack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_change_psd"), container, false);
    }
}
