package zty.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.net.URLEncoder;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.http.HttpRequest;
import zty.sdk.http.SubCardHttpCb;
import zty.sdk.listener.CallbackListener;
import zty.sdk.listener.SubCardListener;
import zty.sdk.model.subCardInfo;
import zty.sdk.paeser.SubCardParser;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 实名认证界面（姓名 + 身份证号）。同一表单也用于悬浮窗（BuoyRealNameFrag）和实名认证对话框（AuthDialog）
 */
public class RealNameFrag extends BaseFragment implements LoginActivity.LKeyListener {

    /**
     * LOGOUT_IF_NOT_VALIDATE：未完成认证就离开时注销登录
     */
    public enum Style {
        NORMAL, LOGOUT_IF_NOT_VALIDATE
    }

    public Style style = Style.NORMAL;

    /**
     * 认证成功后的回调，参数为本页面；不设置时认证成功后返回
     */
    public CallbackListener successCallback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(Helper.getResId(activity, "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
        // 征信授权书
        findViewById(Helper.getResId(activity, "real_zxsq_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementFrag agreementFrag = new AgreementFrag();
                agreementFrag.handler.sendEmptyMessage(4);
                startFragment(agreementFrag);
            }
        });
        findViewById(Helper.getResId(activity, "real_submit_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(activity, getView(), new CallbackListener() {
                    @Override
                    public void callback(Object e) {
                        if (successCallback != null) {
                            successCallback.callback(RealNameFrag.this);
                        } else {
                            back();
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交实名认证表单：校验姓名和身份证号后发送到服务器，认证成功后调用onSuccess
     *
     * @param form 含 real_name_et、real_idcard_et 的表单
     */
    public static void submit(final Activity act, View form, final CallbackListener onSuccess) {
        final GameSDK sdk = GameSDK.getOkInstance();
        EditText nameEt = (EditText) form.findViewById(Helper.getResId(act, "real_name_et"));
        EditText idcardEt = (EditText) form.findViewById(Helper.getResId(act, "real_idcard_et"));
        String name = nameEt.getText().toString().trim();
        String idcard = idcardEt.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            sdk.makeToast("请输入真实姓名");
            return;
        }
        if (idcard.length() != 18) {
            sdk.makeToast("请输入正确的身份证号码");
            return;
        }
        try {
            String usn = GameSDK.account.getUsn();
            String params = "username=" + usn
                    + "&game_id=" + sdk.gameId
                    + "&name=" + URLEncoder.encode(name, "UTF-8")
                    + "&idcard=" + idcard
                    + "&sign=" + Rsa.getMD5("mzGame" + usn);
            HttpRequest<subCardInfo> task = new HttpRequest<subCardInfo>(act, new SubCardParser(),
                    new SubCardHttpCb(new SubCardListener() {
                        @Override
                        public void SubCardSuccess(subCardInfo info) {
                            // 已实名，不再要求认证
                            sdk.isRealName = false;
                            if (StringUtil.isEmpty(info.getAuthenResultMsg())) {
                                sdk.makeToast("实名认证成功");
                            } else {
                                sdk.makeToast(info.getAuthenResultMsg());
                            }
                            onSuccess.callback(info);
                        }

                        @Override
                        public void SubCardFailure(int errorCode, String message) {
                            sdk.makeToast(message);
                        }
                    }, act), true);
            Util_G.debug_i("LINILQTEST", "实名认证：" + params);
            task.execute(Constants.SERVER_URL + "/realNameAuthentication/subCard.do", params);
        } catch (Exception e) {
            sdk.makeToast("实名认证失败，请稍后再试");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }

    /**
     * 未认证就离开
     */
    private void goback() {
        if (style == Style.LOGOUT_IF_NOT_VALIDATE) {
            activity.finish();
            sdk.notifyLogoutSuccess();
            return;
        }
        back();
    }

    private void back() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popBackStack();
        } else {
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_real_name"), container, false);
    }
}
