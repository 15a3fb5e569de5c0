package zty.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.activity.UniversalActivity;
import zty.sdk.buoy.FloatManager;
import zty.sdk.buoy.H5GameFloatManager;
import zty.sdk.db.NativeAccountDao;
import zty.sdk.fragment.NewsCenterFrag;
import zty.sdk.http.BJNowAlipayOrderInfoHttpCb;
import zty.sdk.http.CanOrderPayHttpCb;
import zty.sdk.http.CardInfo;
import zty.sdk.http.HttpCallback;
import zty.sdk.http.HttpRequest;
import zty.sdk.http.InvitationCodeHttpCb;
import zty.sdk.http.OnlineTimeHttpCb;
import zty.sdk.http.ReqICodeHttpCb2;
import zty.sdk.http.ResponseParser;
import zty.sdk.http.WeChatOrderInfoNowHttpCb;
import zty.sdk.http.reportCostHttpCb;
import zty.sdk.listener.ChangePsdListener;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.CheckSecretListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;
import zty.sdk.listener.GetPayNoStateListener;
import zty.sdk.listener.IdentifyCodeListener;
import zty.sdk.listener.InvitationCodeListener;
import zty.sdk.listener.IsCanPayStateListener;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.OnlineTimeListener;
import zty.sdk.listener.RealNameListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.listener.RequestCodeListener;
import zty.sdk.listener.RequestCodeListener2;
import zty.sdk.listener.SecretListener;
import zty.sdk.listener.UserFloatListener;
import zty.sdk.listener.selMZbalanceListener;
import zty.sdk.model.CheckSecretInfo;
import zty.sdk.model.FBMessage;
import zty.sdk.model.H5gameConsume;
import zty.sdk.model.IdentifyCode;
import zty.sdk.model.IdentifyCode2;
import zty.sdk.model.ImagePath;
import zty.sdk.model.MZbalance;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.OrderPayState;
import zty.sdk.model.PayFloat;
import zty.sdk.model.PayNoState;
import zty.sdk.model.QuestionInfo;
import zty.sdk.model.SecretInfo;
import zty.sdk.model.UserInfo;
import zty.sdk.model.UnreadNewsInfo;
import zty.sdk.model.UserModelInfo;
import zty.sdk.model.payType;
import zty.sdk.paeser.BJNowAlipayOrderInfoParser;
import zty.sdk.paeser.CanOrderPayParser;
import zty.sdk.paeser.CheckSecretParser;
import zty.sdk.paeser.FBLoginParser;
import zty.sdk.paeser.GetPayNoStateParser;
import zty.sdk.paeser.H5gameConsumeParser;
import zty.sdk.paeser.IdentifyCodeParser2;
import zty.sdk.paeser.IdentifyregParser;
import zty.sdk.paeser.InvitationCodeParser;
import zty.sdk.paeser.MZbalanceParser;
import zty.sdk.paeser.OnlineTimeParser;
import zty.sdk.paeser.PayFloatPaser;
import zty.sdk.paeser.RealNameParser;
import zty.sdk.paeser.SecretParser;
import zty.sdk.paeser.UnreadNewsParser;
import zty.sdk.paeser.WeiXinOrderInfoNowParser;
import zty.sdk.paeser.reportCostParser;
import zty.sdk.paeser.subQuestionParser;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.LocalStorage;
import zty.sdk.utils.MetaDataUtil;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.Util_G;

/**
 * SDK 入口。游戏（渠道适配层）通过静态方法初始化、登录、支付、切换账号和退出；
 * 各界面通过 getOkInstance() 取得的单例读写登录状态并向服务器发请求。
 * 所有服务器请求都是 Constants.SERVER_URL + 路径，参数以表单（key=value&...）POST，
 * 由 HttpRequest 在后台解析、在 UI 线程回调。回调游戏一律在 UI 线程。
 */
public class GameSDK {
    private static final String TAG = "GameSDK";
    private static final String SDK_VER = "4.3.3";
    /** 防沉迷在线时长上报间隔（分钟） */
    private static final int ONLINE_REPORT_MINUTES = 5;

    private static GameSDK instance;
    private static GameSDKLoginListener loginListener;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 当前（或上次）登录的账号，登录前可能为 null */
    public static NativeAccountInfor account;
    /** 游戏的 Activity（initSDK 传入） */
    public static Activity context;
    /** H5 小游戏体力浮标，登录后且开关打开时创建 */
    public static H5GameFloatManager h5GamefloatManager;

    // ---------- 界面之间传递的状态 ----------
    public UserModelInfo info = new UserModelInfo();
    /** 最近一次登录/注册的服务器返回 */
    public UserInfo userInfo;
    /** 正在进行的登录/注册请求，界面可以取消 */
    public HttpRequest<UserInfo> mRequest;
    public FloatManager floatManager;

    public String gameId = "";
    public String packetId = "";
    public String deviceId = "";

    // ---------- 服务器下发的开关，均不为 null ----------
    /** "1"：白标包，隐藏 logo */
    public String is_logo = "0";
    /** "0"：隐藏快速注册 */
    public String is_showOtherRegist = "1";
    public String sendJRTTFlag = "0";
    public String sendGDTFlag = "0";
    public String sendALHCFlag = "0";
    public String sendKSFlag = "0";
    public String sendBAIDUFlag = "0";
    public String isReportReg = "0";
    /** 悬浮按钮开关（登录返回），"1" 显示 */
    public String isHoverFlag = "0";
    /** 登录返回的公告地址 */
    public String noturl = "";
    public String State_Back = "";

    // ---------- H5 小游戏 ----------
    public String gameurl = "";
    public String h5RuleMsg = "";
    public String h5ExhaustMsg = "";

    // ---------- 状态标志 ----------
    /** 本次启动后的首次登录（首次才显示公告） */
    public boolean isFirstIn = true;
    /** true：账号尚未实名认证，且服务器要求认证（forceauthen "1"），需要填写身份信息 */
    public boolean isRealName = false;
    public boolean is_show = false;
    /** 防沉迷：当前是否允许游戏 */
    public boolean canLogin = true;
    /** 有未读消息 */
    public boolean hasMsg = false;
    public boolean isUserRegist = false;
    public boolean is_MZBsel = false;
    public boolean isBuoyChange = false;

    // ---------- 支付 ----------
    public int mzbalance;
    /** 平台余额，收银台显示 */
    public int olbalance;
    /** 本次支付金额（元） */
    public int requestAmount;
    /** true：本次是购买拇指币，不是游戏订单 */
    public boolean isMzCharge = false;
    /** 拇指币充值数量 */
    public int mzcharge;
    /** 1 元兑换的游戏币数量 */
    public int ratio;
    public String coinName = "";
    public String cpOrderId = "";
    public String cp_verify_host = "";
    public String serverId = "";
    public String role_id = "";
    public int level;
    /** 各支付方式开关，get(0) 有效，"0" 为关闭 */
    public List<payType> paywaysign = new ArrayList<payType>();
    /** 版号（审核）包：收银台只做实名与年龄检查（服务器初始化参数 banHao） */
    public boolean banHao = false;
    /** 版号包收银台的检查结果交给它（游戏方设置，可为 null） */
    public IsCanPayStateListener payStateListener;
    /** 客服会话里待发送的图片 */
    public List<ImagePath> imagePaths = new ArrayList<ImagePath>();

    private boolean isLogined = false;
    /** 服务器下发的 H5 小游戏开关，"1" 打开 */
    private String h5GameFlag = "0";

    private final Runnable onlineTimeTask = new Runnable() {
        @Override
        public void run() {
            reportOnlineTime(context, String.valueOf(ONLINE_REPORT_MINUTES), null);
            mainHandler.postDelayed(this, ONLINE_REPORT_MINUTES * 60 * 1000L);
        }
    };

    private GameSDK() {
        paywaysign.add(parsePayways(new JSONObject()));
    }

    /**
     * initSDK 之前为 null
     */
    public static GameSDK getOkInstance() {
        return instance;
    }

    // ======================================================================
    // 游戏调用的入口
    // ======================================================================

    /**
     * 初始化：保存游戏 Activity 和回调，读取配置，向服务器取初始化参数，
     * 完成后以 onLoginSucess(.., sign = null) 通知游戏初始化完成。
     *
     * @param autoLogin 初始化完成后直接打开登录界面
     */
    public static void initSDK(final Activity activity, GameSDKLoginListener listener, final boolean autoLogin) {
        context = activity;
        loginListener = listener;
        if (instance == null) {
            instance = new GameSDK();
        }
        final GameSDK sdk = instance;

        MetaDataUtil.init(activity);
        String serverUrl = Helper.getConfigValue(activity, "/mzyw.xml", "ZTY_SERVER_URL");
        // 配置的服务器地址只替换默认地址：启动前已指定的地址（如测试自己的服务器）优先
        if (!TextUtils.isEmpty(serverUrl) && Constants.SERVER_URL.equals(Constants.DEFAULT_SERVER_URL)) {
            Constants.setServerUrl(serverUrl.trim());
        }
        sdk.gameId = notNull(MetaDataUtil.getZtyGameId());
        sdk.packetId = notNull(MetaDataUtil.getZtyPacketId());
        sdk.deviceId = notNull(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        Util_G.debug_i(TAG, "initSDK game_id=" + sdk.gameId + " packet_id=" + sdk.packetId + " server=" + Constants.SERVER_URL);

        request(activity, new JsonParser(), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                sdk.applyInitSettings(json);
                initDone(autoLogin);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // 取不到初始化参数时按默认开关继续，登录等请求会各自报错
                Util_G.debug_e(TAG, "初始化参数获取失败：" + errorCode + "," + errorMessage);
                initDone(autoLogin);
            }
        }, false, "/sdk/init.do",
                "game_id", sdk.gameId, "packet_id", sdk.packetId, "device_id", sdk.deviceId, "ver", SDK_VER);
    }

    private static void initDone(boolean autoLogin) {
        Util_G.debug_i(TAG, "初始化完成");
        final GameSDKLoginListener l = loginListener;
        if (l != null) {
            l.onLoginSucess("", "", 0, null);
        }
        if (autoLogin) {
            Login();
        }
    }

    private void applyInitSettings(JSONObject json) {
        is_logo = json.optString("is_logo", is_logo);
        is_showOtherRegist = json.optString("is_showOtherRegist", is_showOtherRegist);
        sendJRTTFlag = json.optString("sendJRTTFlag", sendJRTTFlag);
        sendGDTFlag = json.optString("sendGDTFlag", sendGDTFlag);
        sendALHCFlag = json.optString("sendALHCFlag", sendALHCFlag);
        sendKSFlag = json.optString("sendKSFlag", sendKSFlag);
        sendBAIDUFlag = json.optString("sendBAIDUFlag", sendBAIDUFlag);
        banHao = "1".equals(json.optString("banHao", "0"));
        h5GameFlag = json.optString("h5GameFlag", h5GameFlag);
        gameurl = json.optString("gameurl", gameurl);
        h5RuleMsg = json.optString("h5RuleMsg", h5RuleMsg);
        h5ExhaustMsg = json.optString("h5ExhaustMsg", h5ExhaustMsg);
        H5GameFloatManager.playableTimesMax = json.optInt("playableTimesMax", H5GameFloatManager.playableTimesMax);
        H5GameFloatManager.coolDownTime = json.optInt("coolDownTime", H5GameFloatManager.coolDownTime);
        H5GameFloatManager.autoOpenH5GameTime = json.optInt("autoOpenH5GameTime", H5GameFloatManager.autoOpenH5GameTime);
        paywaysign.clear();
        paywaysign.add(parsePayways(json));
    }

    /**
     * 各支付方式开关，缺省为 "0"（关闭）
     */
    private static payType parsePayways(JSONObject json) {
        payType p = new payType();
        p.setMzpay(json.optString("mzpay", "0"));
        p.setAlipay_type(json.optString("alipay_type", "0"));
        p.setWeixin_type(json.optString("weixin_type", "0"));
        p.setTenpay(json.optString("tenpay", "0"));
        p.setUnionpay(json.optString("unionpay", "0"));
        p.setTelepay(json.optString("telepay", "0"));
        p.setMovepay(json.optString("movepay", "0"));
        p.setUnicompay(json.optString("unicompay", "0"));
        p.setJun_wang_card(json.optString("jun_wang_card", "0"));
        p.setZong_you_card(json.optString("zong_you_card", "0"));
        p.setThree_two_ka(json.optString("three_two_ka", "0"));
        p.setOlpay(json.optString("olpay", "0"));
        return p;
    }

    /**
     * 打开登录界面。设备上保存过账号时先取出，LoginActivity 据此自动登录该账号，
     * 否则显示手机号登录页。
     */
    public static void Login() {
        if (instance == null || context == null) {
            Util_G.debug_e(TAG, "请先调用 initSDK");
            return;
        }
        if (account == null) {
            List<NativeAccountInfor> saved = new NativeAccountDao(context).getAccounts();
            if (!saved.isEmpty()) {
                account = saved.get(0);
            }
        }
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 切换账号后重新打开登录界面
     */
    public static void ChangeLogin(Activity activity) {
        if (activity != null) {
            context = activity;
        }
        Login();
    }

    /**
     * 注销当前登录（账号仍保存在设备上），完成后 changeUsnSucc(true)
     *
     * @param removeFloat 同时收起悬浮按钮
     */
    public static void ChangeUsn(Activity activity, final ChangeUsnListener listener, boolean removeFloat) {
        final GameSDK sdk = instance;
        if (sdk == null) {
            return;
        }
        sdk.setLoginedSign(false);
        sdk.stopTimer();
        if (removeFloat) {
            sdk.hideFloat();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.changeUsnSucc(true);
            }
        });
    }

    /**
     * 支付：先查询余额，再向服务器确认该账号能否下单，可以则打开收银台。
     *
     * @param amount       金额（元）
     * @param exchange     1 元兑换的游戏币数量
     * @param orderId      游戏订单号
     * @param cpVerifyHost 支付结果通知地址
     */
    public static void startPay(final Activity activity, String serverId, String roleId, int roleLevel,
                                String serverName, String roleName, String orderId, int amount, int exchange,
                                String subject, String cpVerifyHost) {
        final GameSDK sdk = instance;
        if (sdk == null || !sdk.isLogined || account == null) {
            if (sdk != null) {
                sdk.makeToast("请先登录");
            }
            return;
        }
        context = activity;
        sdk.serverId = notNull(serverId);
        sdk.role_id = notNull(roleId);
        sdk.level = roleLevel;
        sdk.cpOrderId = notNull(orderId);
        sdk.requestAmount = amount;
        sdk.ratio = exchange;
        sdk.coinName = notNull(subject);
        sdk.cp_verify_host = notNull(cpVerifyHost);
        sdk.isMzCharge = false;
        sdk.mzcharge = 0;
        Util_G.debug_i(TAG, "startPay order=" + orderId + " amount=" + amount + " server=" + serverName + " role=" + roleName);

        sdk.selMZbalance(account.getUsn(), new selMZbalanceListener() {
            @Override
            public void selMZbalanceSuccess(Object object) {
                sdk.mzbalance = ((MZbalance) object).getMz_balance();
                sdk.olbalance = sdk.mzbalance;
                canOrderPay(activity);
            }

            @Override
            public void selMZbalanceFailure(int errorCode, String message) {
                canOrderPay(activity);
            }
        });
    }

    private static void canOrderPay(Activity activity) {
        GameSDK sdk = instance;
        Intent intent = new Intent(activity, PaymentActivity.class);
        request(activity, new CanOrderPayParser(), new CanOrderPayHttpCb(activity, intent), true,
                "/pay/canOrderPay.do",
                "username", account.getUsn(), "game_id", sdk.gameId, "amount", String.valueOf(sdk.requestAmount),
                "cp_order_id", sdk.cpOrderId);
    }

    /**
     * 上报角色信息（进入游戏）
     */
    public static void reportRoleInfo(String serverId, String serverName, String roleName, int roleLevel) {
        GameSDK sdk = instance;
        if (sdk == null || account == null) {
            return;
        }
        sdk.serverId = notNull(serverId);
        sdk.level = roleLevel;
        request(context, new reportCostParser(), new reportCostHttpCb(), false, "/report/role.do",
                "username", account.getUsn(), "game_id", sdk.gameId, "server_id", serverId,
                "server_name", serverName, "role_name", roleName, "role_level", String.valueOf(roleLevel));
    }

    /**
     * 打开客服中心
     */
    public static void startCsc(Activity activity, String gameName, String serverName, String roleName) {
        GameSDK sdk = instance;
        if (sdk == null) {
            return;
        }
        if (account == null) {
            sdk.makeToast("请先登录后再联系客服");
            return;
        }
        Util_G.debug_i(TAG, "客服：" + gameName + "," + serverName + "," + roleName);
        UniversalActivity.addStartFragment(new NewsCenterFrag());
        activity.startActivity(new Intent(activity, UniversalActivity.class));
    }

    /**
     * 退出游戏对话框：确定 onExit，取消 onExitQuit，两者都收到 obj
     */
    public static void showExitDialog(Activity activity, final ExitListener exitListener,
                               final ExitQuitListener exitQuitListener, final Object obj) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确定要退出游戏吗？");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitListener.onExit(obj);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitQuitListener.onExitQuit(obj);
            }
        });
        builder.show();
    }

    /**
     * 游戏回到前台：登录状态下重新显示悬浮按钮
     */
    public static void onResume(Activity activity) {
        GameSDK sdk = instance;
        if (sdk == null) {
            return;
        }
        if (sdk.isLogined && sdk.floatManager != null) {
            sdk.floatManager.createView();
        }
    }

    /**
     * 游戏转入后台：收起悬浮按钮
     */
    public static void onPause(Activity activity) {
        GameSDK sdk = instance;
        if (sdk == null) {
            return;
        }
        if (sdk.floatManager != null) {
            sdk.floatManager.removeView();
        }
    }

    // ======================================================================
    // 通知游戏
    // ======================================================================

    /**
     * 登录完成：显示悬浮按钮，开始防沉迷计时，再回调游戏
     */
    public void notifyLoginSuccess(final String timestamp, final String loginAccount, final int userId, final String sign) {
        isFirstIn = false;
        setLoginedSign(true);
        if ("1".equals(isHoverFlag)) {
            // 每次登录重建：FloatManager 的构造把悬浮按钮绑定到当前的游戏 Activity
            floatManager = new FloatManager(context);
            floatManager.createView();
        } else {
            // 本账号不显示悬浮按钮，onResume 也不再显示
            floatManager = null;
        }
        if ("1".equals(h5GameFlag)) {
            if (h5GamefloatManager == null) {
                h5GamefloatManager = new H5GameFloatManager(context);
            }
            h5GamefloatManager.createView();
        }
        startTimer();
        final GameSDKLoginListener l = loginListener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onLoginSucess(timestamp, loginAccount, userId, sign);
                }
            });
        }
    }

    /**
     * 登录界面没有登录就关闭了：回调游戏登录取消
     */
    public void notifyLoginCancelled() {
        final GameSDKLoginListener l = loginListener;
        if (isLogined || l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onLoginCancelled();
            }
        });
    }

    /**
     * 注销：收起悬浮按钮，停止计时，回调游戏
     */
    public void notifyLogoutSuccess() {
        setLoginedSign(false);
        stopTimer();
        hideFloat();
        final GameSDKLoginListener l = loginListener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onLogoutSucess();
                }
            });
        }
    }

    /**
     * 支付成功，回调游戏本次订单号
     */
    public void notifyPaySuccess(String coinName, int amount) {
        Util_G.debug_i(TAG, "支付成功：" + amount + "元 " + coinName + " 订单 " + cpOrderId);
        final String orderId = cpOrderId;
        final GameSDKLoginListener l = loginListener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onPaySucess(orderId, 1);
                }
            });
        }
    }

    private void hideFloat() {
        if (floatManager != null) {
            floatManager.removeView();
        }
        if (h5GamefloatManager != null) {
            h5GamefloatManager.removeView();
        }
    }

    public void makeToast(final String msg) {
        if (context == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setLoginedSign(boolean logined) {
        isLogined = logined;
    }

    // ======================================================================
    // 账号：登录、注册、保存
    // ======================================================================

    public void login(String usn, String psd, final LoginListener listener, Activity activity, boolean showProgress) {
        mRequest = request(activity, new UserInfoParser(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                mRequest = null;
                if (user.getResult() == 1) {
                    userInfo = user;
                    listener.onLoginSuccess(user);
                } else {
                    listener.onFailure(user.getResult(), user.getMessage(), user.isNeedInvitaTionCode());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mRequest = null;
                listener.onFailure(errorCode, errorMessage, false);
            }
        }, showProgress, "/user/login.do",
                "username", usn, "password", psd, "game_id", gameId, "packet_id", packetId,
                "device_id", deviceId, "ver", SDK_VER);
    }

    /**
     * @param isAuto 账号是 SDK 生成的（游客快速注册）
     */
    public void register(String usn, String psd, final RegisterListener listener, Activity activity, boolean isAuto) {
        mRequest = request(activity, new UserInfoParser(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                mRequest = null;
                if (user.getResult() == 1) {
                    userInfo = user;
                    listener.onRegisterSuccess(user);
                } else {
                    listener.onFailure(user.getResult(), user.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mRequest = null;
                listener.onFailure(errorCode, errorMessage);
            }
        }, false, "/user/register.do",
                "username", usn, "password", psd, "is_auto", isAuto ? "1" : "0",
                "phone", notNull(info.getPhoneName()), "game_id", gameId, "packet_id", packetId,
                "device_id", deviceId, "ver", SDK_VER);
    }

    /**
     * 游客账号升级为正式账号：服务器给当前账号设置新的登录名和密码。
     * 成功后当前账号记为正式账号（isauto 0）、显示新登录名、保存新密码。
     */
    public void upgradeAccount(final String newUsn, final String newPsd, final RegisterListener listener, Activity activity) {
        request(activity, new UserInfoParser(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                if (user.getResult() == 1) {
                    account.setIsauto(0);
                    account.setUpdate_username(newUsn);
                    account.setPsd(newPsd);
                    saveLoginAccount(account);
                    listener.onRegisterSuccess(user);
                } else {
                    listener.onFailure(user.getResult(), user.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        }, true, "/user/upgradeAccount.do",
                "username", account.getUsn(), "password", account.getPsd(), "new_username", newUsn,
                "new_password", newPsd, "game_id", gameId);
    }

    /**
     * 保存登录成功的账号到设备，并设为当前账号
     */
    public void saveLoginAccount(NativeAccountInfor nai) {
        account = nai;
        new NativeAccountDao(context).saveLoginAccount(nai);
    }

    public void onBstatusChange(String bstatus, String pnum) {
        account.setBstatus(bstatus);
        account.setPnum(pnum);
        NativeAccountDao dao = new NativeAccountDao(context);
        dao.upBindstate(account.getUsn(), bstatus);
        dao.upUserPnum(account.getUsn(), pnum);
    }

    public void onPsdChange(String newPsd) {
        account.setPsd(newPsd);
        new NativeAccountDao(context).saveLoginAccount(account);
    }

    /**
     * 记录绑定提示的状态（"noticed"：不再提示）
     */
    public void onNstatusChange(String nstatus) {
        LocalStorage.getInstance(context).putString("nstatus_" + account.getUsn(), nstatus);
    }

    /**
     * n 位随机数字
     */
    public static String getNo(int n) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ======================================================================
    // 实名认证、防沉迷
    // ======================================================================

    /**
     * 查询实名状态，设置 isRealName 后回调 listener；intent 不为 null 时随后打开它
     */
    public void isRealName(final Intent intent, final Activity activity, final RealNameListener listener) {
        queryRealName(activity, new HttpCallback<CardInfo>() {
            @Override
            public void onSuccess(CardInfo cardInfo) {
                isRealName = needsRealName(cardInfo);
                if (intent != null) {
                    activity.startActivity(intent);
                }
                listener.RealNameSuccess(cardInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.RealNameFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * 查询实名状态后打开 intent（悬浮按钮进入用户中心）
     *
     * @param showAuthDialog 尚未实名时先弹出实名认证对话框
     */
    public void isRealName(final Intent intent, final Activity activity, final boolean showAuthDialog) {
        // UserFloatListener 刚把同步到的绑定、VIP、账号类型写进设备，当前账号从设备重新读取
        for (NativeAccountInfor saved : new NativeAccountDao(activity).getAccounts()) {
            if (saved.getUsn().equals(account.getUsn())) {
                account = saved;
                break;
            }
        }
        queryRealName(activity, new HttpCallback<CardInfo>() {
            @Override
            public void onSuccess(CardInfo cardInfo) {
                isRealName = needsRealName(cardInfo);
                if (showAuthDialog && isRealName) {
                    new AuthDialog(activity, Helper.getResStyle(activity, "dialog"),
                            "1".equals(cardInfo.getForceAuthen()), false, new AuthDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).show();
                    return;
                }
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Util_G.debug_e(TAG, "实名查询失败：" + errorMessage);
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        });
    }

    private static boolean needsRealName(CardInfo cardInfo) {
        return !"1".equals(cardInfo.getResult()) && "1".equals(cardInfo.getForceAuthen());
    }

    private void queryRealName(Activity activity, HttpCallback<CardInfo> cb) {
        String usn = account.getUsn();
        request(activity, new RealNameParser(), cb, false, "/realNameAuthentication/reciveAuthenUserAndAge.do",
                "username", usn, "game_id", gameId, "sign", Rsa.getMD5("mzGame" + usn));
    }

    /**
     * 上报在线时长（分钟），"0" 只查询能否进入游戏。listener 为 null 时由 OnlineTimeHttpCb 处理提示。
     */
    public void reportOnlineTime(Activity activity, String onlineTime, OnlineTimeListener listener) {
        if (account == null) {
            return;
        }
        request(activity, new OnlineTimeParser(), new OnlineTimeHttpCb(activity, listener), false,
                "/antiAddiction/reportOnlineTime.do",
                "username", account.getUsn(), "game_id", gameId, "online_time", onlineTime);
    }

    private void startTimer() {
        mainHandler.removeCallbacks(onlineTimeTask);
        mainHandler.postDelayed(onlineTimeTask, ONLINE_REPORT_MINUTES * 60 * 1000L);
    }

    /**
     * 停止防沉迷计时
     */
    public void stopTimer() {
        mainHandler.removeCallbacks(onlineTimeTask);
    }

    // ======================================================================
    // 手机验证码、绑定、密保、邀请码、修改密码
    // ======================================================================

    /**
     * 手机号登录：向手机发送验证码
     */
    public void getcode(String username, String phone, String action, final RequestCodeListener listener, Activity activity) {
        request(activity, new IdentifyregParser(), requestCodeCb(listener, phone), false, "/phone/sendCode.do",
                "username", username, "phone", phone, "action", action, "game_id", gameId);
    }

    /**
     * 手机号登录：校验验证码。返回中 registered 表示该号码已注册，pass 为其密码
     */
    public void IdentifyCode(IdentifyCode icode, String action, String phone, final IdentifyCodeListener listener, Activity activity) {
        request(activity, new IdentifyregParser(), identifyCodeCb(listener), false, "/phone/checkCode.do",
                "phone", phone, "code", icode.getCode(), "action", action, "game_id", gameId);
    }

    /**
     * 绑定/解绑手机：向手机发送验证码。返回的 IdentifyCode 带上号码，提交时用
     *
     * @param action "bind" 或 "unbind"
     */
    public void getIdenticode(String usn, final String pnum, String psd, String action,
                              final RequestCodeListener listener, Activity activity) {
        request(activity, new IdentifyregParser(), requestCodeCb(listener, pnum), false, "/phone/sendBindCode.do",
                "username", usn, "password", psd, "phone", pnum, "action", action, "game_id", gameId);
    }

    /**
     * 绑定/解绑手机：提交验证码，服务器完成绑定或解绑
     */
    public void doIdentifyCode(IdentifyCode icode, String action, final IdentifyCodeListener listener, Activity activity) {
        request(activity, new IdentifyregParser(), identifyCodeCb(listener), false, "/phone/bindPhone.do",
                "username", account.getUsn(), "phone", icode.getPnum(), "code", icode.getCode(),
                "action", action, "game_id", gameId);
    }

    /** 发送验证码的回调：成功时 IdentifyCode 带上发往的号码 */
    private static HttpCallback<IdentifyCode> requestCodeCb(final RequestCodeListener listener, final String pnum) {
        return new HttpCallback<IdentifyCode>() {
            @Override
            public void onSuccess(IdentifyCode code) {
                if ("success".equals(code.getResult())) {
                    code.setPnum(pnum);
                    listener.onRequestCodeSuccess(code);
                } else {
                    listener.onRequestCodeFailure(code.getResult(), code.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onRequestCodeFailure("" + errorCode, errorMessage);
            }
        };
    }

    private static HttpCallback<IdentifyCode> identifyCodeCb(final IdentifyCodeListener listener) {
        return new HttpCallback<IdentifyCode>() {
            @Override
            public void onSuccess(IdentifyCode code) {
                if ("success".equals(code.getResult())) {
                    listener.onIdentifyCodeSuccess(code);
                } else {
                    listener.onIdentifyCodeFailure(code.getResult(), code.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onIdentifyCodeFailure("" + errorCode, errorMessage);
            }
        };
    }

    /**
     * 设置密保问题
     */
    public void secret(Activity activity, String usn, String quesid, String answer, String sign, final SecretListener listener) {
        request(activity, new SecretParser(), new HttpCallback<SecretInfo>() {
            @Override
            public void onSuccess(SecretInfo object) {
                if ("true".equals(object.getRet())) {
                    listener.SecretSuccess(object);
                } else {
                    listener.SecretFailure(0, object.getMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.SecretFailure(errorCode, errorMessage);
            }
        }, false, "/user/setSecret.do",
                "username", usn, "quesid", quesid, "answer", answer, "sign", sign);
    }

    /**
     * 查询账号是否已设置密保：未设置走 CheckSecretSuccess，已设置走 CheckSecretFailure(.., "已有密保")
     */
    public void isSecret(Activity activity, String usn, String sign, final CheckSecretListener listener) {
        request(activity, new CheckSecretParser(), new HttpCallback<CheckSecretInfo>() {
            @Override
            public void onSuccess(CheckSecretInfo object) {
                if ("true".equals(object.getRet())) {
                    listener.CheckSecretSuccess(object);
                } else {
                    listener.CheckSecretFailure(0, object.getMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.CheckSecretFailure(errorCode, errorMessage);
            }
        }, false, "/user/checkSecret.do", "username", usn, "sign", sign);
    }

    /**
     * 为刚注册/登录的账号（info 中的账号）绑定邀请码
     */
    public void bindInvitationCode(String code, InvitationCodeListener listener, Activity activity) {
        request(activity, new InvitationCodeParser(), new InvitationCodeHttpCb(listener), true,
                "/user/bindInvitationCode.do",
                "username", notNull(info.getUsnStr()), "code", code, "game_id", gameId);
    }

    /**
     * 修改密码：向绑定手机发送验证码
     */
    public void changegetcode(String pnum, RequestCodeListener2 listener, Activity activity) {
        request(activity, new IdentifyCodeParser2(), new ReqICodeHttpCb2(listener), false,
                "/user/sendChangePsdCode.do", "username", account.getUsn(), "phone", pnum);
    }

    /**
     * 修改密码：提交旧密码、新密码和验证码
     */
    public void changePassword(IdentifyCode2 ic, String usn, String oldPsd, String newPsd, String code,
                               final ChangePsdListener listener) {
        request(context, new UserInfoParser(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                if (user.getResult() == 1) {
                    listener.onChangeSuccess(user);
                } else {
                    listener.onFailure(user.getResult(), user.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        }, true, "/user/changePassword.do",
                "username", usn, "old_password", oldPsd, "new_password", newPsd, "code", code,
                "add_date", notNull(ic.getAddDate()), "add_time", notNull(ic.getAddTime()));
    }

    // ======================================================================
    // 用户中心、余额、支付状态
    // ======================================================================

    /**
     * 点击悬浮按钮：同步账号信息（绑定、VIP、余额），再经实名查询打开用户中心 intent
     */
    public void openUserCentre(final Activity activity, final Intent intent) {
        if (!isLogined || account == null) {
            makeToast("请先登录");
            return;
        }
        final UserFloatListener listener = new UserFloatListener(activity, intent);
        request(activity, new PayFloatPaser(), new HttpCallback<PayFloat>() {
            @Override
            public void onSuccess(PayFloat object) {
                listener.onSimpleCallSuccess(object);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        }, false, "/user/floatInfo.do", "username", account.getUsn(), "game_id", gameId);
    }

    /**
     * 查询拇指币余额
     */
    public void selMZbalance(String usn, final selMZbalanceListener listener) {
        request(context, new MZbalanceParser(), new HttpCallback<MZbalance>() {
            @Override
            public void onSuccess(MZbalance object) {
                listener.selMZbalanceSuccess(object);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.selMZbalanceFailure(errorCode, errorMessage);
            }
        }, false, "/user/selMZbalance.do", "username", usn, "game_id", gameId);
    }

    /**
     * 现在支付（支付宝）：向服务器下单，返回的订单串交给 cb 拉起支付
     */
    public void aliPayNow(Activity activity, BJNowAlipayOrderInfoHttpCb cb) {
        request(activity, new BJNowAlipayOrderInfoParser(), cb, true, "/ipaynow/alipayOrder.do", orderParams(null, null, null, null));
    }

    /**
     * 现在支付（微信）：向服务器下单，返回的订单串交给 cb 拉起支付
     */
    public void wxPayNow(Activity activity, WeChatOrderInfoNowHttpCb cb) {
        request(activity, new WeiXinOrderInfoNowParser(), cb, true, "/ipaynow/wxOrder.do", orderParams(null, null, null, null));
    }

    /**
     * 服务器下单并扣款（拇指币、余额、财付通、银联、充值卡、游戏点卡）。orderResult "1" 为已支付
     *
     * @param cardPayway 卡种（仅充值卡/游戏点卡）
     */
    public void payOrder(Activity activity, String payway, String cardPayway, String cardNo, String cardPsd,
                         HttpCallback<OrderPayState> cb) {
        request(activity, new CanOrderPayParser(), cb, true, "/pay/payOrder.do",
                orderParams(payway, cardPayway, cardNo, cardPsd));
    }

    private String[] orderParams(String payway, String cardPayway, String cardNo, String cardPsd) {
        return new String[]{
                "username", account.getUsn(), "game_id", gameId, "packet_id", packetId, "device_id", deviceId,
                "cp_order_id", cpOrderId, "amount", String.valueOf(requestAmount), "ratio", String.valueOf(ratio),
                "coin_name", coinName, "server_id", serverId, "role_id", role_id, "level", String.valueOf(level),
                "cp_verify_host", cp_verify_host, "payway", payway, "card_payway", cardPayway,
                "card_no", cardNo, "card_psd", cardPsd};
    }

    /**
     * 当前账号的充值记录（rows 为记录数组）
     */
    public void getPayRecord(HttpCallback<FBMessage> cb) {
        request(context, new FBLoginParser(), cb, false, "/user/payRecord.do",
                "username", account.getUsn(), "game_id", gameId);
    }

    /**
     * 当前账号的消息（rows 为消息数组）
     */
    public void getMessageList(HttpCallback<UnreadNewsInfo> cb) {
        request(context, new UnreadNewsParser(), cb, false, "/user/messageList.do",
                "username", account.getUsn(), "game_id", gameId);
    }

    /**
     * 当前账号向客服提过的问题及回复（rows 为问题数组）
     */
    public void getQuestionList(HttpCallback<FBMessage> cb) {
        request(context, new FBLoginParser(), cb, false, "/customerService/questionList.do",
                "username", account.getUsn(), "game_id", gameId);
    }

    /**
     * 向客服提交问题
     */
    public void subQuestion(String content, HttpCallback<QuestionInfo> cb) {
        request(context, new subQuestionParser(), cb, true, "/customerService/subQuestion.do",
                "username", account.getUsn(), "game_id", gameId, "content", content);
    }

    /**
     * 记录最近一次选择的支付方式
     */
    public void savePayway(String payway) {
        LocalStorage.getInstance(context).putString("payway", payway);
    }

    /**
     * 按平台支付单号查询支付状态
     */
    public void getPayNoState(String payNo, GetPayNoStateListener listener) {
        request(context, new GetPayNoStateParser(), payNoStateCb(listener), false,
                "/pay/getPayNoState.do", "pay_no", notNull(payNo));
    }

    /**
     * 按游戏订单号查询支付状态
     */
    public static void getCPPayNoState(String cpOrderId, GetPayNoStateListener listener) {
        request(context, new GetPayNoStateParser(), payNoStateCb(listener), false,
                "/pay/getCPPayNoState.do", "cp_order_id", cpOrderId, "game_id", instance.gameId);
    }

    private static HttpCallback<PayNoState> payNoStateCb(final GetPayNoStateListener listener) {
        return new HttpCallback<PayNoState>() {
            @Override
            public void onSuccess(PayNoState object) {
                listener.GetSucc(object);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.GetError(errorCode, errorMessage);
            }
        };
    }

    /**
     * H5 小游戏体力：type 0 查询，1 上报（消耗后剩余体力 strength，当前冷却已过 passTime 秒）。cb 可为 null
     */
    public static void h5GameConsume(int type, int passTime, int strength, HttpCallback<H5gameConsume> cb) {
        if (account == null) {
            return;
        }
        request(context, new H5gameConsumeParser(), cb, false, "/h5game/consume.do",
                "username", account.getUsn(), "game_id", instance.gameId, "type", String.valueOf(type),
                "pass_time", String.valueOf(passTime), "strength", String.valueOf(strength));
    }

    // ======================================================================
    // 后台数据上报（结果只记日志）
    // ======================================================================

    public static void reportCostS(int amount, String orderNo) {
        GameSDK sdk = instance;
        request(context, new reportCostParser(), new reportCostHttpCb(), false, "/report/cost.do",
                "username", account == null ? "" : account.getUsn(), "game_id", sdk.gameId,
                "packet_id", sdk.packetId, "amount", String.valueOf(amount), "order_no", notNull(orderNo));
    }

    public static void reportRegister(Activity activity) {
        GameSDK sdk = instance;
        request(activity, new reportCostParser(), new reportCostHttpCb(), false, "/report/register.do",
                "username", account == null ? "" : account.getUsn(), "game_id", sdk.gameId,
                "packet_id", sdk.packetId, "device_id", sdk.deviceId);
    }

    /**
     * 推广登录上报
     */
    public static void zsyLoginReport(String loginAccount, String userId) {
        GameSDK sdk = instance;
        request(context, new reportCostParser(), new reportCostHttpCb(), false, "/zsy/login.do",
                "username", loginAccount, "user_id", userId, "game_id", sdk.gameId,
                "packet_id", sdk.packetId, "device_id", sdk.deviceId);
    }

    /**
     * 推广注册上报
     */
    public static void zsyReportRegist(String loginAccount, String userId) {
        GameSDK sdk = instance;
        request(context, new reportCostParser(), new reportCostHttpCb(), false, "/zsy/register.do",
                "username", loginAccount, "user_id", userId, "game_id", sdk.gameId,
                "packet_id", sdk.packetId, "device_id", sdk.deviceId);
    }

    /**
     * 推广支付上报（本次订单）
     */
    public static void zsyReportPay(Activity activity) {
        GameSDK sdk = instance;
        request(activity, new reportCostParser(), new reportCostHttpCb(), false, "/zsy/pay.do",
                "username", account == null ? "" : account.getUsn(), "cp_order_id", sdk.cpOrderId,
                "amount", String.valueOf(sdk.requestAmount), "game_id", sdk.gameId,
                "packet_id", sdk.packetId, "device_id", sdk.deviceId);
    }

    // ======================================================================
    // 请求
    // ======================================================================

    /**
     * POST Constants.SERVER_URL + path，kv 为参数名、参数值交替。在主线程启动（JS 线程也会调用）。
     */
    private static <T> HttpRequest<T> request(Context ctx, ResponseParser<T> parser, HttpCallback<T> cb,
                                              boolean showProgress, String path, String... kv) {
        final HttpRequest<T> task = new HttpRequest<T>(ctx, parser, cb, showProgress);
        final String url = Constants.SERVER_URL + path;
        final String params = formEncode(kv);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.execute(url, params);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.execute(url, params);
                }
            });
        }
        return task;
    }

    private static String formEncode(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(kv[i]).append('=').append(urlEncode(notNull(kv[i + 1])));
        }
        return sb.toString();
    }

    /** 地址或表单里的一个值，按 UTF-8 编码 */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 初始化参数：原样返回 JSON 对象
     */
    private static class JsonParser implements ResponseParser<JSONObject> {
        @Override
        public JSONObject getResponse(String response) {
            try {
                Util_G.debug_i("LINILQTEST", "开始解析：" + response);
                return new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 登录、注册、修改密码的返回。result 为 1 表示成功，否则 message 为原因；字符串字段缺省为 ""
     */
    private static class UserInfoParser implements ResponseParser<UserInfo> {
        @Override
        public UserInfo getResponse(String response) {
            try {
                Util_G.debug_i("LINILQTEST", "开始解析：" + response);
                JSONObject json = new JSONObject(response);
                UserInfo user = new UserInfo();
                user.setResult(json.getInt("result"));
                user.setMessage(json.optString("message"));
                user.setUserId(json.optInt("userId"));
                user.setLoginAccount(json.optString("loginAccount"));
                user.setVip_level(json.optInt("vip_level"));
                user.setNoturl(json.optString("noturl"));
                user.setIsReportReg(json.optString("isReportReg", "0"));
                user.setIsAuto(json.optInt("isAuto"));
                user.setHoverFlag(json.optString("hoverFlag", "0"));
                user.setB_status(json.optString("b_status", "false"));
                user.setPnum(json.optString("pnum"));
                user.setUPDATE_LOGIN_ACCOUNT(json.optString("UPDATE_LOGIN_ACCOUNT"));
                user.setTimestamp(json.optString("timestamp"));
                user.setSign(json.optString("sign"));
                user.setNeedInvitaTionCode(json.optBoolean("isNeedInvitaTionCode"));
                return user;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
