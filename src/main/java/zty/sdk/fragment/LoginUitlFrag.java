/*
 * Automatically registers or logs in an account about two seconds after this screen appears,
 * unless the user taps away first. quickRegist and applyLoginType choose the credentials and the
 * mode from sdk.info. Then init binds the views, and show sets the status text and VIP badge and
 * schedules the attempt. The autoLogin flag is the shared switch: the tap handler clears it, and
 * the delayed message, doLogin, welLogin, welRegister and both success callbacks check it, so a
 * cancelled attempt does nothing more. On success the account is saved to the SDK and local
 * storage and the welcome screen opens; on failure the matching login or register form opens
 * prefilled.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.playmad.ads.gtch.google.com.playmadsdk.PlayMad;

import java.util.Date;

import zty.sdk.activity.LoginActivity;
import zty.sdk.buoy.H5GameFloatManager;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.UserInfo;
import zty.sdk.paeser.RegisterParser;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.LocalStorage;
import zty.sdk.utils.Util_G;

/**
 * Implements LoginActivity.LKeyListener only through onKeyDown, which decides whether this screen
 * consumes a key press.
 */
public class LoginUitlFrag extends BaseFragment implements LoginActivity.LKeyListener {
    private TextView txt_username, txt_Tologin, txt_admin_welcome;
    // 需要登录的用户名和密码;
    private String usnStr, psdStr;
    /**
     * autoLogin false stops every pending step of the automatic attempt. isAuto true means the
     * account name and password were generated here rather than taken from sdk.info.
     */
    private boolean autoLogin = true, isAuto = false;
    private ImageView image_you_or_vip;
    /**
     * ORDER_AUTOLOGIN is the message code posted by beginLogin and matched in handleMessage. type
     * 0 means register and 1 means login; for any other value show sets no status text and doLogin
     * sends nothing.
     */
    private int ORDER_AUTOLOGIN = 100, type = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 赶快跳进来
         */
        quickRegist();

        init();
        show();
    }

    private ImageView switchAccountImage;

    private void init() {
        txt_admin_welcome = (TextView) findViewById(Helper.getResId(activity, "txt_admin_welcome"));
        // Shows the chosen account name, but it is hidden when isAuto is set, that is, when the
        // name was generated rather than supplied.
        txt_admin_welcome.setText(usnStr);
        if (isAuto) {
            txt_admin_welcome.setVisibility(View.GONE);
        }

        txt_username = (TextView) findViewById(Helper.getResId(activity, "txt_username"));
        image_you_or_vip = (ImageView) findViewById(Helper.getResId(activity, "image_you_or_vip"));
        // The switch-account image uses the id "imageView2"; it and txt_Tologin share one
        // listener, so either control leaves the automatic flow.
        switchAccountImage = (ImageView) findViewById(Helper.getResId(activity, "imageView2"));
        txt_Tologin = (TextView) findViewById(Helper.getResId(activity, "txt_Tologin"));
        switchAccountImage.setOnClickListener(onClickListener);
        txt_Tologin.setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // If a request is still pending, the first tap only cancels it and returns. Another
            // tap is needed to reach PhoneLoginFrag.
            if (sdk.mRequest != null) {
                sdk.mRequest.cancelTask();
                sdk.mRequest = null;
                return;
            }
            // Clearing autoLogin makes the delayed ORDER_AUTOLOGIN message, doLogin and any late
            // success callback return early, so the automatic result cannot replace the screen the
            // user chose.
            autoLogin = false;
            // 进入登录界面
            txt_Tologin.setVisibility(View.GONE);
            switchAccountImage.setVisibility(View.GONE);
            PhoneLoginFrag phoneLoginFrag = new PhoneLoginFrag();
            startFragment(phoneLoginFrag);
            return;
        }
    };

    private void show() {
        // 记录登录时间
        LocalStorage local = LocalStorage.getInstance(getActivity());
        // Stored in milliseconds since the epoch under "login_time" each time this screen shows,
        // before any request has a result.
        long login_time = new Date().getTime();
        local.putLong("login_time", login_time);
        if (type == 0) {
            // A generated account hides both switch controls at once, so the user cannot leave the
            // registration it starts.
            if (isAuto) {

                txt_username.setText("正在为您生成账号...");
                txt_Tologin.setVisibility(View.GONE);
                switchAccountImage.setVisibility(View.GONE);

            } else {
                txt_username.setText("正在注册...");
            }

        }

        if (type == 1) {
            txt_username.setText("正在登录...");

        }
        // The badge set follows the saved account's isauto value: 0 uses the zsvip_ drawables, 1
        // uses the fzsvip_ ones, and other values leave the image untouched. With no saved
        // account, both switch controls are hidden.
        if (sdk.account != null) {
            if (sdk.account.getIsauto() == 0) {
                zsvip_level();
            }
            if (sdk.account.getIsauto() == 1) {
                fzsvip_level();
            }
        } else {
            txt_Tologin.setVisibility(View.GONE);
            switchAccountImage.setVisibility(View.GONE);
        }
        // Called last, so the views the handler touches are already bound when the delayed message
        // arrives.
        beginLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "start_main"), container, false);

    }

    protected void quickRegist() {

        // These generated credentials are only defaults. applyLoginType() may replace them with the
        // pair stored in sdk.info.
        usnStr = "mz" + GameSDK.getNo(9);
        psdStr = GameSDK.getNo(8);

        autoLogin = true;
        applyLoginType();
    }

    public void beginLogin() {
        if (autoLogin) {
            Util_G.debug_i("LINILQTEST", "要执行自动登录咯，对话框！！");
            // The 2000 ms delay is the window in which a tap can clear autoLogin. If autoLogin is
            // already false, nothing is scheduled and no request is ever sent.
            handler.sendEmptyMessageDelayed(ORDER_AUTOLOGIN, 2000);

        }
    }

    /**
     * 注册成功
     */
    private void save(UserInfo user) {
        // The account name handed to sdk.info comes from the server reply, not usnStr, while the
        // password is the local psdStr; SaveUsnpsdFrag is opened after both are set.
        SaveUsnpsdFrag saveUsnpsdFrag = new SaveUsnpsdFrag();
        sdk.info.setUsnStr(user.getLoginAccount());
        sdk.info.setPsdStr(psdStr);
        startFragment(saveUsnpsdFrag);
    }

    /**
     * showpro is forwarded only to the login request; registration passes isAuto instead. The
     * automatic path always calls this with false.
     */
    public void doLogin(boolean showpro) {
        if (!autoLogin) {
            Util_G.debug("---------------停止---------------");
            return;
        }
        if (type == 0) {
            Util_G.debug("---------------你点的注册，账号是：" + usnStr);
            welRegister();
        } else if (type == 1) {
            Util_G.debug("---------------你点的登录，账号是：" + usnStr);
            Util_G.debug("------------------" + showpro);
            welLogin(showpro);
        }

    }

    private void welLogin(final boolean showpro) {
        if (!autoLogin) {
            Util_G.debug("---------------停止---------------");
            return;
        }

        sdk.login(usnStr, psdStr, new LoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // The reply can arrive after the user tapped away, so autoLogin is checked again
                // before any state is changed.
                if (!autoLogin) {
                    Util_G.debug("---------------停止---------------");
                    return;
                }

                Util_G.debug("悬浮按钮开关标志：" + userInfo.getHoverFlag());
                // The hover flag and isReportReg are copied into sdk from the reply; isReportReg
                // equal to "1" later turns on H5GameFloatManager.firstIn.
                sdk.isHoverFlag = userInfo.getHoverFlag();
                sdk.isReportReg = userInfo.getIsReportReg();
                Util_G.debug("++++++++链接地址++++++" + userInfo.toString());
                //* 永远执行登录上报
                PlayMad.getInstance().sendSigninEvent("login", 1);
                if (sdk.sendJRTTFlag.equals("1")) {  //更新上报渠道信息上报jrtt
                    RegisterParser.getInstance().gameReportHelperOnEvent(activity);
                }
                //* 首次登录  开启浮标进入游戏获取积分的状态
                if (sdk.isReportReg.equals("1")) {
                    H5GameFloatManager.firstIn = true;
                }
                GameSDK.zsyLoginReport(userInfo.getLoginAccount(), userInfo.getUserId() + "");
                // The saved account record stores the local psdStr as its password alongside the
                // fields returned by the server, and also carries noturl into sdk before saving.
                NativeAccountInfor nai = new NativeAccountInfor();
                nai.setBstatus(userInfo.getB_status());//实名认证状态  实名认证
                nai.setUsn(userInfo.getLoginAccount());
                nai.setPsd(psdStr);
                nai.setPnum(userInfo.getPnum());
                nai.setBstatus(userInfo.getB_status());
                nai.setIsauto(userInfo.getIsAuto());
                nai.setVip_level(userInfo.getVip_level() + "");
                nai.setUserid(String.valueOf(userInfo.getUserId()));
                nai.setUpdate_username(userInfo.getUPDATE_LOGIN_ACCOUNT());
                sdk.noturl = userInfo.getNoturl();
                sdk.saveLoginAccount(nai);

                // The back stack is cleared first so that WelcomeLoginFrag lands on top of a fresh
                // PhoneLoginFrag.
                popAllBackStack();
                PhoneLoginFrag phoneLoginFrag = new PhoneLoginFrag();
                startFragment(phoneLoginFrag);
                WelcomeLoginFrag wf = new WelcomeLoginFrag();
                startFragment(wf);

                // The logged-in sign and the "usn" key in local storage are set only after the
                // welcome screens are started.
                sdk.setLoginedSign(true);
                LocalStorage sto = LocalStorage.getInstance(activity);
                sto.putString("usn", userInfo.getLoginAccount());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, boolean needInvitaTionCode) {
                // The progress dialog opened for the request is closed first, then the server
                // message is shown as a toast.
                DialogUtil.closeProgressDialog();
                sdk.makeToast(errorMessage);

                //登录失败
                popAllBackStack();

                LoginFrag loginFrag = new LoginFrag();
                // LoginFrag is opened with the attempted credentials and error 1 in sdk.info so it
                // can prefill its form. When the server asks for an invitation code,
                // InvitationCodeFrag is pushed on top of it.
                sdk.info.setPsdStr(psdStr);
                sdk.info.setUsnStr(usnStr);
                sdk.info.setError(1);
                startFragment(loginFrag);
                if (needInvitaTionCode) {
                    InvitationCodeFrag invitationCodeFrag = new InvitationCodeFrag();
                    startFragment(invitationCodeFrag);
                }
            }
        }, activity, showpro);
    }

    private void welRegister() {
        if (!autoLogin) {
            Util_G.debug("---------------停止---------------");
            return;
        }
        // isAuto is passed with the request, so the register call knows whether the name and
        // password were generated here.
        sdk.register(usnStr, psdStr, new RegisterListener() {
            @Override
            public void onRegisterSuccess(UserInfo user) {
                if (!autoLogin) {
                    Util_G.debug("---------------停止---------------");
                    return;
                }
                // *****CP 注册上报
                PlayMad.getInstance().sendSignupEvent("register", 1);
                RegisterParser.getInstance().gameReportHelperRegister(activity);

                //******广点通2.0注册上报（activity）
                RegisterParser.getInstance().GDTActionRegister(activity);

                //******吉玛注册上报(activity)
                RegisterParser.getInstance().GismSDKRegister(activity);

                //******飞途注册上报(activity)
                RegisterParser.getInstance().TurboAgentRegister(activity);

                //******百度凤巢注册上报（activity)
                RegisterParser.getInstance().BaiduActionRegister(activity);

                //******推广注册上报
                GameSDK.zsyReportRegist(user.getLoginAccount(), user.getUserId() + "");

                GameSDK.zsyLoginReport(user.getLoginAccount(), user.getUserId() + "");
                // Clears the phone name held in sdk.info before the new account is saved.
                sdk.info.setPhoneName("");
                Util_G.debug("悬浮按钮开关标志：" + user.getHoverFlag());
                sdk.isHoverFlag = user.getHoverFlag();
                NativeAccountInfor nai = new NativeAccountInfor();
                nai.setIsauto(user.getIsAuto());
                nai.setUsn(user.getLoginAccount());
                nai.setPsd(psdStr);
                nai.setBstatus(user.getB_status());//实名认证状态
                nai.setVip_level(user.getVip_level() + "");
                nai.setUserid(String.valueOf(user.getUserId()));
                sdk.saveLoginAccount(nai);
                // save() starts SaveUsnpsdFrag, and the back stack is popped right after it.
                save(user);
                LocalStorage sto = LocalStorage.getInstance(activity);
                sto.putString("usn", user.getLoginAccount());
                popAllBackStack();
                // When an invitation code is needed, the flow ends on LoginFrag with
                // InvitationCodeFrag on top, prefilled with the server account name, and returns
                // before the logged-in sign is set.
                if (user.isNeedInvitaTionCode()) {
                    LoginFrag loginFrag = new LoginFrag();
                    sdk.info.setPsdStr(psdStr);
                    sdk.info.setUsnStr(user.getLoginAccount());
                    sdk.info.setError(1);
                    startFragment(loginFrag);
                    InvitationCodeFrag invitationCodeFrag = new InvitationCodeFrag();
                    startFragment(invitationCodeFrag);
                    return;
                }
                //* 注册并登录未使用邀请码 直接进入登录后界面
                popAllBackStack();

                PhoneLoginFrag phoneLoginFrag = new PhoneLoginFrag();
                startFragment(phoneLoginFrag);
                WelcomeLoginFrag wf = new WelcomeLoginFrag();
                startFragment(wf);
                sdk.setLoginedSign(true);

                //* 首次登录  开启浮标进入游戏获取积分的状态
                H5GameFloatManager.firstIn = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Registration failure opens RegistFrag with the attempted credentials and error 1
                // in sdk.info, so the form can show the values that were rejected.
                sdk.makeToast(errorMessage);
                RegistFrag registFrag = new RegistFrag();
                sdk.info.setPsdStr(psdStr);
                sdk.info.setUsnStr(usnStr);
                sdk.info.setError(1);
                startFragment(registFrag);
            }
        }, activity, isAuto);
    }

    private void applyLoginType() {

        // The mode comes from sdk.info. For type 0, a stored name or password replaces the
        // generated pair and clears isAuto. For example, a stored name "abc" with a null password
        // sets usnStr to "abc" and psdStr to null. For type 1, both values are always taken from
        // sdk.info.
        type = sdk.info.getType();
        if (type == 0) {
            isAuto = true;
            String NAME = sdk.info.getUsnStr();
            String PSD = sdk.info.getPsdStr();

            if (NAME != null || PSD != null) {
                usnStr = NAME;
                psdStr = PSD;
                isAuto = false;
            }
        }
        if (type == 1) {
            usnStr = sdk.info.getUsnStr();
            psdStr = sdk.info.getPsdStr();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The message runs the attempt only if autoLogin is still true, because a tap during the
        // delay clears it. The switch controls are hidden so the user cannot start a second flow
        // while the request is running.
        if (msg.what == ORDER_AUTOLOGIN && autoLogin) {
            txt_Tologin.setVisibility(View.GONE);
            switchAccountImage.setVisibility(View.GONE);
            doLogin(false);
        }

        return super.handleMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, with a repeat count of 0, is consumed and does nothing. Repeated
        // key events and other keys return false and are left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

    private void fzsvip_level() {
        Util_G.debug("---------------------------" + sdk.account.getVip_level());
        //第0级
        if (!sdk.account.getVip_level().equals("0")) {
            // Both "0" and the literal text "null" select fzsvip_0. Each later check compares the
            // whole string, so at most one branch matches: "7" gives fzsvip_7, while "13" or "07"
            // match none and keep the current image.
            if (sdk.account.getVip_level().equals("null")) {
                image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_0")));
            }
        } else {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_0")));
        }
        //第一级FVIP
        if (sdk.account.getVip_level().equals("1")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_1")));
        }
        //第二级FVIP
        if (sdk.account.getVip_level().equals("2")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_2")));
        }
        //第三级FVIP
        if (sdk.account.getVip_level().equals("3")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_3")));
        }
        //第四级FVIP
        if (sdk.account.getVip_level().equals("4")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_4")));
        }

        //第五级FVIP
        if (sdk.account.getVip_level().equals("5")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_5")));
        }

        //第六级FVIP
        if (sdk.account.getVip_level().equals("6")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_6")));
        }

        //第七级FVIP
        if (sdk.account.getVip_level().equals("7")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_7")));
        }

        //第八级FVIP
        if (sdk.account.getVip_level().equals("8")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_8")));
        }

        //第九级FVIP
        if (sdk.account.getVip_level().equals("9")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_9")));
        }
        //第十级FVIP
        if (sdk.account.getVip_level().equals("10")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_10")));
        }

        //第十一级FVIP
        if (sdk.account.getVip_level().equals("11")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_11")));
        }

        //第十二级FVIP
        if (sdk.account.getVip_level().equals("12")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_12")));
        }
    }


    /**
     * This works like fzsvip_level but uses the zsvip_ drawables.
     */
    private void zsvip_level() {
        //第0级
        if (!sdk.account.getVip_level().equals("0")) {
            // As in fzsvip_level, only the exact strings "0" and "null" choose the level-0 badge;
            // a blank string matches no branch at all.
            if (sdk.account.getVip_level().equals("null")) {
                image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_0")));
            }
        } else {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_0")));
        }
        //第一级VIP
        if (sdk.account.getVip_level().equals("1")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_1")));
        }
        //第二级VIP
        if (sdk.account.getVip_level().equals("2")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_2")));
        }
        //第三级VIP
        if (sdk.account.getVip_level().equals("3")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_3")));
        }
        //第四级VIP
        if (sdk.account.getVip_level().equals("4")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_4")));
        }

        //第五级VIP
        if (sdk.account.getVip_level().equals("5")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_5")));
        }

        //第六级VIP
        if (sdk.account.getVip_level().equals("6")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_6")));
        }

        //第七级VIP
        if (sdk.account.getVip_level().equals("7")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_7")));
        }

        //第八级VIP
        if (sdk.account.getVip_level().equals("8")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_8")));
        }

        //第九级VIP
        if (sdk.account.getVip_level().equals("9")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_9")));
        }
        //第十级VIP
        if (sdk.account.getVip_level().equals("10")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_10")));
        }

        //第十一级VIP
        if (sdk.account.getVip_level().equals("11")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_11")));
        }

        //第十二级VIP
        if (sdk.account.getVip_level().equals("12")) {
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_12")));
        }
    }
}
