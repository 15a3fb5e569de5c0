/*
 * Runs the phone binding and unbinding screen, driven by the comeFrom mode read from sdk.info.
 * Modes 0, 1 and 3 bind the typed number, and mode 2 unbinds the account's current number.
 * Pressing the code button checks the number and asks the SDK for a verification code. On success
 * the returned IdentifyCode is kept in icode, doneGetCode is set, and a one-second ORDER_CountTime
 * loop on the shared handler counts down on the button. Submitting writes the typed code into
 * icode and sends it for checking; a passed check updates the bind status and routes on to login
 * or pop back, an unbind notice dialog, or payment choices.
 */
package zty.sdk.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.CheckSecretListener;
import zty.sdk.listener.IdentifyCodeListener;
import zty.sdk.listener.RequestCodeListener;
import zty.sdk.model.CheckSecretInfo;
import zty.sdk.model.IdentifyCode;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

public class Bind2Frag extends BaseFragment implements View.OnClickListener {
    private Button getCode;//获取验证码
    private Button submit;//提交绑定

    private EditText pnumEt;//手机号输入
    private EditText codeEt;//验证码输入

    private String phnum;//解绑或绑定手机号

    private TextView unbindText;//提示文字
    private TextView titleText;

    private LinearLayout bind_phnum_layout;

    /**
     * Filled only by a successful code request. submitCode writes the typed code into this same
     * object and sends it back, so it must already be set when submit runs.
     */
    public IdentifyCode icode;//验证码请求结果

    /**
     * 倒计时行为
     */
    public static final int ORDER_CountTime = 10;
    /**
     * Shares the value 10 with ORDER_CountTime, so a message with this what is handled as a
     * countdown tick.
     */
    public static final int NOTIFY_finish = 10;
    /**
     * Seconds left in the code countdown. It is set to 120 on each request, decremented once per
     * handled tick, and forced to 0 when a bind or unbind completes.
     */
    private int time;//倒计时


    /**
     * Read from sdk.info in initView. It is also overwritten by any handler message whose what is
     * below 5.
     */
    private int comeFrom;//0、1.绑定后登录     2.解绑     3.绑定后进入支付选择
    /**
     * Route codes for executeOrder: _LOGIN after a bind, _BACK after an unbind, and _RESET, which
     * only re-enables the code button.
     */
    private static int _LOGIN = 1;
    private static int _BACK = 2;
    private static int _RESET = 3;

    /**
     * Gates submit. It is set on a successful code request and cleared when the countdown expires
     * or a bind or unbind succeeds, so an expired code cannot be submitted without requesting
     * again.
     */
    private boolean doneGetCode = false;//判断是否获取验证码
    private boolean showQueck = false;//判断账号密码注册是否显示

    private TextView regist_quick_tv;
    private TextView regist_quick_tv2;
    private TextView txt_zcxy;  //服务条款
    private ImageView img_mz_logo;
    private TextView checkBox2;//服务条款

    private ImageView checkBox;//服务条款

    /**
     * These fixed values are copied into sdk.info in GOTOSecret before the secret-question or
     * registration screen opens.
     */
    private int showShow = 0;
    private int showNum = 1;
    private int initnum = 3;

    /**
     * BIND_AND_GOBACK：绑定成功后返回上一页，不再登录
     */
    public enum Style {
        NORMAL, BIND_AND_GOBACK
    }

    /**
     * Only read for the _LOGIN route, where BIND_AND_GOBACK pops the back stack instead of logging
     * in with the stored account.
     */
    public Style style = Style.NORMAL;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        checkBox = (ImageView) findViewById(Helper.getResId(activity, "checkBox1"));
        checkBox2 = (TextView) findViewById(Helper.getResId(activity, "checkBox2"));
        txt_zcxy = (TextView) findViewById(Helper.getResId(activity, "txt_zcxy"));
        img_mz_logo = (ImageView) findViewById(Helper.getResId(activity, "img_mz_logo"));

        // When is_logo is "1", the logo and the whole service-terms row are hidden.
        if (sdk.is_logo.equals("1")){
            img_mz_logo.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            checkBox2.setVisibility(View.GONE);
            txt_zcxy.setVisibility(View.GONE);
        }
        Util_G.debug_i("LINILQTEST", "comeFrom：" + comeFrom);

        txt_zcxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线

        getCode = (Button) findViewById(Helper.getResId(activity, "bind_getcode_bt"));
        submit = (Button) findViewById(Helper.getResId(activity, "bind_submit_bt"));
        pnumEt = (EditText) findViewById(Helper.getResId(activity, "bind_phnum_et"));
        titleText = (TextView) findViewById(Helper.getResId(activity, "textView1"));

        pnumEt = (EditText) findViewById(Helper.getResId(activity, "bind_phnum_et"));
        codeEt = (EditText) findViewById(Helper.getResId(activity, "bind_code_et"));

        bind_phnum_layout = (LinearLayout) findViewById(Helper.getResId(activity, "bind_phnum_layout"));

        unbindText = (TextView) findViewById(Helper.getResId(activity, "bind_unbind_notice_tv"));

        regist_quick_tv = (TextView) findViewById(Helper.getResId(activity, "regist_quick_tv"));
        regist_quick_tv2 = (TextView) findViewById(Helper.getResId(activity, "regist_quick_tv2"));

        // The quick-register link starts hidden whatever showQueck is, so the later check can only
        // hide it again.
        regist_quick_tv.setVisibility(View.GONE);


        // Read from sdk.info here and written back unchanged before navigating in GOTOSecret.
        showQueck = sdk.info.isShowQueck();
        comeFrom = sdk.info.getComeFrom();
        Util_G.debug("---------cf" + comeFrom);

        if (!showQueck) {
            regist_quick_tv.setVisibility(View.GONE);
        }

        txt_zcxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before leaving for the agreement page, so no further ticks
                // are queued while that page is shown.
                if (handler.hasMessages(ORDER_CountTime)) {
                    handler.removeMessages(ORDER_CountTime);
                }

                Agreement2Frag agreementFrag = new Agreement2Frag();
                startFragment(agreementFrag);
            }
        });


        regist_quick_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(ORDER_CountTime);
                GOTOSecret();
            }
        });

        getCode.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Mode-specific layout: modes 1 and 3 show the number input; mode 2 hides it and the terms
        // row and shows the unbind notice. Mode 0 keeps the inflated layout as it is.
        if (comeFrom == 1) {
            bind_phnum_layout.setVisibility(View.VISIBLE);
            unbindText.setVisibility(View.GONE);
            submit.setBackgroundDrawable(getResources().getDrawable(
                    Helper.getResDraw(activity, "btn_next")));
        } else if (comeFrom == 2) {
            bind_phnum_layout.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            checkBox2.setVisibility(View.GONE);
            txt_zcxy.setVisibility(View.GONE);
            unbindText.setVisibility(View.VISIBLE);
            submit.setBackgroundDrawable(getResources().getDrawable(
                    Helper.getResDraw(activity, "btn_next")));
        } else if (comeFrom == 3) {
            bind_phnum_layout.setVisibility(View.VISIBLE);
            unbindText.setVisibility(View.GONE);
            submit.setBackgroundDrawable(getResources().getDrawable(
                    Helper.getResDraw(activity, "btn_next")));
        }

        // Without a logged-in account both quick links are hidden, which keeps GOTOSecret, which
        // reads GameSDK.account, out of reach.
        if (GameSDK.account == null) {
            regist_quick_tv.setVisibility(View.GONE);
            regist_quick_tv2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id is compared against resource ids
        // resolved by name.
        int tempId = v.getId();
        if (tempId == Helper.getResId(activity, "bind_getcode_bt")) {
            //绑定
            if (comeFrom == 1 || comeFrom == 0 || comeFrom == 3) {
                phnum = pnumEt.getText().toString().trim();
                requestCode("bind");
                //解绑
            } else if (comeFrom == 2) {
                // Unbinding targets the number already bound to the account rather than any typed
                // input.
                phnum = GameSDK.account.getPnum();
                requestCode("unbind");
            }

        } else if (tempId == Helper.getResId(activity, "bind_submit_bt")) {
            // In bind modes the typed number must be 11 characters before submitting. For example,
            // a 10-digit entry shows bind_pnum_error_str and nothing is sent. Mode 2 skips this
            // check because its input is hidden.
            if (comeFrom != 2) {
                String typed = pnumEt.getText().toString().trim();
                if (StringUtil.isEmpty(typed) || typed.length() != 11) {
                    sdk.makeToast(getResources().getString(
                            Helper.getResStr(activity, "bind_pnum_error_str")));
                    return;
                }
            }

            // doneGetCode is false when no code was requested or the countdown ran out, so the
            // user is told to request one first.
            if (doneGetCode) {
                String code = codeEt.getText().toString().trim();

                if (StringUtil.isEmpty(code)) {
                    sdk.makeToast(getResources().getString(
                            Helper.getResStr(activity, "bind_promit_03")));
                    return;
                }
                submitCode(code);
            } else {
                sdk.makeToast(getResources().getString(
                        Helper.getResStr(activity, "bind_commit_error_str")));
            }
        }
    }

    /**
     * 判断密保后跳转到密保或注册界面
     */
    private void GOTOSecret(){

        // The request is signed with the MD5 of the username followed by a fixed suffix string.
        String sign = Rsa.getMD5(GameSDK.account.getUsn()
                + "SIGN_SALT_PLACEHOLDER");
        sdk.isSecret(activity, GameSDK.account.getUsn(),
                sign, new CheckSecretListener() {
                    @Override
                    public void CheckSecretSuccess(CheckSecretInfo object) {
                        SecretFrag secretFrag = new SecretFrag();
                        sdk.info.setShowQueck(showQueck);
                        sdk.info.setShowNum(showNum);
                        sdk.info.setShowShow(showShow);
                        sdk.info.setUserregist(true);
                        sdk.isUserRegist = true;
                        secretFrag.handler.sendEmptyMessage(1);
                        startFragment(secretFrag);
                    }

                    @Override
                    public void CheckSecretFailure(int errorCode, String Message) {
                        sdk.makeToast(Message);
                        // Only the failure message text selects the fallback. If it says the
                        // account already has security questions, the registration screen opens;
                        // other failures just show the toast.
                        if (Message.equals("已有密保")) {

                            RegistFrag registFrag = new RegistFrag();
                            sdk.info.setShowQueck(showQueck);
                            sdk.info.setShowNum(showNum);
                            sdk.info.setShowShow(showShow);
                            sdk.info.setUserregist(true);
                            sdk.isUserRegist = true;
                            startFragment(registFrag);
                        }
                    }
                });
    }

    /**
     * 获取验证码  解绑或者绑定
     *
     * @param action 解绑或者绑定
     */
    private void requestCode(String action) {
        Util_G.debug_i("LINILQTEST", "获取验证码");
        // Reset to 120 before validation, so a rejected number still resets the counter value. No
        // ticks are scheduled until the request succeeds.
        time = 120;

        // The number is only checked for being non-empty and exactly 11 characters long; its
        // characters are not inspected.
        if (StringUtil.isEmpty(phnum) || phnum.length() != 11) {
            sdk.makeToast(getResources().getString(
                    Helper.getResStr(activity, "bind_pnum_error_str")));
            return;
        }
        getCode.setBackgroundDrawable(activity.getResources().getDrawable(
                Helper.getResDraw(activity, "yuankuang_red")));

        sdk.getIdenticode(GameSDK.account.getUsn(), phnum,
                GameSDK.account.getPsd(), action, new RequestCodeListener() {
                    @Override
                    public void onRequestCodeSuccess(IdentifyCode code) {
                        // Any pending tick is removed before one is scheduled, so only one
                        // countdown loop runs. The first tick arrives after one second and shows
                        // 119.
                        handler.removeMessages(ORDER_CountTime);
                        handler.sendEmptyMessageDelayed(ORDER_CountTime, 1000);
                        //防止连续点击发送
                        getCode.setClickable(false);
                        sdk.makeToast(activity.getResources().getString(
                                Helper.getResStr(activity, "bind_verc_commit_succ_str")));
                        doneGetCode = true;
                        icode = code;
                    }

                    @Override
                    public void onRequestCodeFailure(String errorCode,
                                                     String Message) {
                        sdk.makeToast(Message);
                        Util_G.debug("---------------" + Message);
                    }
                }, activity);
    }

    public void submitCode(String code) {
        // icode is non-null here because onClick only calls this when doneGetCode is true, and
        // that flag is set in the same callback as icode.
        icode.setCode(code);
        // Modes 0 and 1 bind and then continue through sendOrderNext(_LOGIN). Mode 2 unbinds and
        // clears the stored number. Mode 3 binds and goes straight to PayChoicesFrag. Any other
        // mode sends nothing.
        if (comeFrom == 1 || comeFrom == 0) {
            sdk.doIdentifyCode(icode, "bind", new IdentifyCodeListener() {
                @Override
                public void onIdentifyCodeSuccess(IdentifyCode obj) {
                    // onBstatusChange receives "true" and the bound number on bind, and "false"
                    // with an empty string on unbind.
                    sdk.onBstatusChange("true", phnum);
                    sendOrderNext(_LOGIN);
                }

                @Override
                public void onIdentifyCodeFailure(String errorCode,
                                                   String Message) {
                    sdk.makeToast(Message);
                }
            }, activity);
        } else if (comeFrom == 2) {
            sdk.doIdentifyCode(icode, "unbind", new IdentifyCodeListener() {
                @Override
                public void onIdentifyCodeSuccess(IdentifyCode obj) {
                    sdk.onBstatusChange("false", "");
                    sendOrderNext(_BACK);
                }

                @Override
                public void onIdentifyCodeFailure(String errorCode,
                                                   String Message) {
                    sdk.makeToast(Message);
                }
            }, activity);
        } else if (comeFrom == 3) {
            sdk.doIdentifyCode(icode, "bind", new IdentifyCodeListener() {
                @Override
                public void onIdentifyCodeSuccess(IdentifyCode obj) {
                    sdk.onBstatusChange("true", phnum);
                    doneGetCode = false;
                    time = 0;
                    enableGetCodeBt();
                    handler.removeMessages(ORDER_CountTime);
                    PayChoicesFrag frag = new PayChoicesFrag();
                    startFragment(frag);
                }

                @Override
                public void onIdentifyCodeFailure(String errorCode,
                                                   String Message) {
                    sdk.makeToast(Message);
                }
            }, activity);
        }
    }

    /**
     * Resets the code state (flag, timer, button label) before routing. It also removes the queued
     * tick so the button is not relabelled after the reset.
     */
    public void sendOrderNext(int next) {
        doneGetCode = false;
        time = 0;
        enableGetCodeBt();
        executeOrder(next);
        handler.removeMessages(ORDER_CountTime);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with what below 5 are treated as mode switches for comeFrom. They never equal
        // ORDER_CountTime (10), so they do no countdown work.
        if (msg.what < 5) {
            comeFrom = msg.what;
        }
        // getContext() is checked because a queued tick can arrive after the fragment is detached,
        // where getResources would throw.
        if (msg.what == ORDER_CountTime && getContext() != null) {
            Util_G.debug_i("LINILQTEST", "倒计时" + time);
            // Worked example: starting from 120, each tick decrements and reposts, showing 119
            // down to 0. The tick that finds 0 takes the else branch, so the loop ends after 121
            // ticks, about two minutes.
            if (time > 0) {
                time--;
                getCode.setTextSize(12);
                String timeStr = String.format(getResources().getString(
                        Helper.getResStr(activity, "bind_getcode_bt_str2")), time);
                getCode.setText(timeStr);
                handler.sendEmptyMessageDelayed(ORDER_CountTime, 1000);
            } else {
                sdk.makeToast(getResources().getString(
                        Helper.getResStr(activity, "bind_getcode_bt_str3")));
                getCode.setClickable(true);
                doneGetCode = false;
                enableGetCodeBt();
            }
        }
        // Returns false for every message, including handled ticks.
        return false;
    }

    /**
     * Restores the button's background and default label. It does not change clickability, which
     * callers set separately.
     */
    public void enableGetCodeBt() {
        getCode.setBackgroundDrawable(activity.getResources().getDrawable(
                Helper.getResDraw(activity, "yuankuang_red")));
        getCode.setText(activity.getResources().getString(
                Helper.getResStr(activity, "bind_getcode_bt_str")));
    }

    public void executeOrder(int next) {
        if (next == _LOGIN) {
            if (style == Style.BIND_AND_GOBACK) {
                popBackStack();
            } else {
                loginWithAccount();
            }
        } else if (next == _BACK) {
            // After an unbind, confirming the dialog sets State_Back to "Yes" and opens a fresh
            // Bind2Frag with comeFrom set to 0 in sdk.info, so the new screen starts in bind mode.
            DialogUtil.DialogCallBack callback = new DialogUtil.DialogCallBack() {

                @Override
                public void callBack() {
                    sdk.State_Back = "Yes";
                    Bind2Frag bindFrag = new Bind2Frag();
                    sdk.info.setComeFrom(0);
                    startFragment(bindFrag);
                }
            };
            DialogUtil.showNormalDialog(
                    activity,
                    activity.getResources().getString(
                            Helper.getResStr(activity, "unbindsuc_dialog_notice_str")),
                    new DialogUtil.DialogCallBack[] { callback }, 0);
        } else if (next == _RESET) {
            // _RESET only makes the code button clickable again, with no navigation.
            getCode.setClickable(true);
        }
    }

    /**
     * Passes the stored account username and password to LoginUitlFrag through sdk.info, with type
     * 1, and then opens it.
     */
    private void loginWithAccount() {
        LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
        sdk.info.setType(1);
        sdk.info.setUsnStr(GameSDK.account.getUsn());
        sdk.info.setPsdStr(GameSDK.account.getPsd());
        startFragment(loginUitlFrag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is looked up by name at runtime, as are all ids, strings and drawables here.
        return inflater.inflate(
                Helper.getLayoutId(activity, "f_bind_2"), container, false);
    }

    /**
     * Builds a two-entry callback array for DialogUtil. Index 0 opens phone login, and index 1
     * only sets State_Back to "Yes".
     */
    private DialogUtil.DialogCallBack[] getCallBacks() {
        DialogUtil.DialogCallBack[] callbacks = new DialogUtil.DialogCallBack[2];
        DialogUtil.DialogCallBack positiveCb = new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {
                PhoneLoginFrag phoneLoginFrag = new PhoneLoginFrag();
                startFragment(phoneLoginFrag);
            }
        };
        DialogUtil.DialogCallBack negativeCb = new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {
                sdk.State_Back = "Yes";
            }
        };
        callbacks[0] = positiveCb;
        callbacks[1] = negativeCb;
        return callbacks;
    }
}
