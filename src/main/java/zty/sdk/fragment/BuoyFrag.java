/*
 * Shows the floating-menu personal center: it inflates a layout by orientation, looks up views by
 * resource name, fills them from the shared sdk account, and loads a user-center web page whose
 * script calls back through a Java bridge. onActivityCreated runs initView before initData,
 * because initData writes to the views that initView finds. Clicks, web links, bridge calls and
 * the back key each open another fragment, show a dialog or close the activity. The avatar is kept
 * in the static BuoyActivity.touxiangDrawable, so a picture chosen through the web page's file
 * input also shows in the native image view.
 */
package zty.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.R;
import zty.sdk.game.GameSDK;
import zty.sdk.activity.BuoyActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.selMZbalanceListener;
import zty.sdk.model.MZbalance;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.Util_G;

public class BuoyFrag extends BaseFragment implements View.OnClickListener, BuoyActivity.BuoyActivityListener, LoginActivity.LKeyListener {

    private ImageView img_vip;
    private TextView txt_ver;
    private TextView txt_usn;
    private TextView txt_MZBSel;
    private TextView txt_exit;
    private ImageView img_xx;
    private TextView txt_xx;
    private LinearLayout lin_xx;
    private ImageView img_lb;
    private TextView txt_lb;
    private LinearLayout lin_lb;

    private ImageView img_back;
    private LinearLayout lin_back;
    private ImageView img_smrz;
    private TextView txt_smrz;
    private TextView txt_userid;
    private ImageView img_bt_pay;
    private TextView txt_upgrade;
    private TextView txt_changepsd;
    private TextView txt_otherusn;
    private TextView txt_payrecord;
    private ImageView img_payrecord;
    /**
     * Last message code below 100 taken from handleMessage; goback reads it to pick where the back
     * key leads.
     */
    private int comeFrom;
    private RelativeLayout lin_upgrade;
    private RelativeLayout lin_changepsd;
    private RelativeLayout lin_otherusn;
    private RelativeLayout lin_payrecord;
    private LinearLayout lin_xiao_xi;

    private TextView txt_news_num;
    /**
     * Hosts the user-center page; clicks on back check its history before closing the activity.
     */
    private WebView webView1;
    private ImageView img_userimage;
    public WindowManager windowManager;

    /**
     * Callback kept from onShowFileChooser until onActivityResult hands the picked image, or null,
     * back to the page.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Chooses the layout name by the current orientation: personal_center2 in landscape,
     * personal_center_port otherwise, so both layouts must define the same view names.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(Helper.getLayoutId(activity, "personal_center2"), container, false);
            //横屏显示
        } else {
            //竖屏显示
            view = inflater.inflate(Helper.getLayoutId(activity, "personal_center_port"), container, false);

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Any result delivered to this fragment is handled as the image pick started by the web
     * chooser. With no data the page gets null, which the WebView treats as a cancelled pick.
     * Otherwise the same Uri goes both to the page and into a circular avatar drawable.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            filePathCallback.onReceiveValue(null);
            return;
        }
        Uri uri = data.getData();
        filePathCallback.onReceiveValue(new Uri[]{uri});

        try {
            // 读取uri所在的图片
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            // Decodes the full picked image into memory, then wraps it in a rounded drawable
            // stored on BuoyActivity, where other screens can reuse it.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            BuoyActivity.touxiangDrawable = RoundedBitmapDrawableFactory.create(getResources(),bitmap);
            BuoyActivity.touxiangDrawable.setCircular(true);
            updateTouXiang();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        if (webView1 != null) {

            // The name shown to the page prefers the updated username; when that is empty the
            // login name is used instead, e.g. usn "abc" with updated name "" gives username=abc.
            String usnStr  = "";
            if(sdk.account.getUpdate_username().equals("") || TextUtils.isEmpty(sdk.account.getUpdate_username())){
                usnStr  = sdk.account.getUsn();
            } else {
                usnStr  = sdk.account.getUpdate_username();
            }
            // Only the username goes through GameSDK.urlEncode; user id, balance, game id and logo
            // flag are appended as plain text.
            String url = zty.sdk.game.Constants.SERVER_URL + "/sdk/param/SdkBuoy/userCenter.html?username="+GameSDK.urlEncode(usnStr)+"&userid="+sdk.account.getUserid()+"&useracount="+sdk.mzbalance+"&gameid="+sdk.gameId+"&islogo="+sdk.is_logo;

            Log.d("TAG", "+++++++++++++++++++++++++++userCenter++++++++++++++++++++++++++++++" + url);
            webView1.loadUrl(url);

            webView1.getSettings().setJavaScriptEnabled(true); // 支持JS
            webView1.getSettings().setDomStorageEnabled(true);
            webView1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView1.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    BuoyFrag.this.filePathCallback = filePathCallback;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    BuoyFrag.this.startActivityForResult(intent, 2);
                    return true;
                }


            });
            webView1.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 桥接口给出账号密码：只在本页打开 SDK 服务器的页面，其它地址交给系统
                    if (url.startsWith(zty.sdk.game.Constants.SERVER_URL + "/")) {
                        return false;
                    }
                    openOutside(url);
                    return true;
                }
            });

            // Page scripts reach the Contact methods below as window.ContactJS.
            webView1.addJavascriptInterface (new Contact(), "ContactJS");
        } else {

            Log.d("TAG", "webVie===null");
        }

        Util_G.debug_i("test", "查询一下拇指币余额");
        // The balance query runs with the login name. The label below first shows the cached
        // sdk.mzbalance; on success the callback stores the new value and rewrites the label, and
        // on failure only a toast appears.
        sdk.selMZbalance(sdk.account.getUsn(), new selMZbalanceListener() {
            @Override
            public void selMZbalanceFailure(int errorCode, String message) {
                sdk.makeToast(message);
            }

            @Override
            public void selMZbalanceSuccess(Object object) {
                MZbalance mZbalance = (MZbalance) object;
                sdk.mzbalance = mZbalance.getMz_balance();
                txt_MZBSel.setText("我的拇指币：" + sdk.mzbalance);
                Util_G.debug_i("test", "查询成功");
            }
        });
        // The message badge stays hidden unless sdk.hasMsg was set earlier, for example by the
        // page through getMessagesNum.
        if (sdk.hasMsg) {
            txt_news_num.setVisibility(View.VISIBLE);
        }

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Fixed version label, the same text sent as "ver" in the bridge JSON.
        txt_ver.setText("V4.3.3");
        if (!sdk.account.getUsn().equals(null)) {
            if (sdk.account.getUpdate_username() != null && !sdk.account.getUpdate_username().equals("")) {
                txt_usn.setText(sdk.account.getUpdate_username());
            } else {
                txt_usn.setText(sdk.account.getUsn());
            }
        }
        txt_MZBSel.setText("拇指余额：" + sdk.mzbalance);
        if (sdk.account != null) {
            txt_userid.setText(sdk.account.getUserid());
            // Accounts with isauto 1 always read "账号升级" whatever bstatus holds, and their
            // change-password entry is greyed; onClick still tells the two bstatus cases apart.
            if (sdk.account.getIsauto() == 1) {
                if (sdk.account.getIsauto() == 1 && sdk.account.getBstatus().equals("false")) {
                    txt_upgrade.setText("账号升级");
                } else if (sdk.account.getIsauto() == 1 && sdk.account.getBstatus().equals("true")) {
                    txt_upgrade.setText("账号升级");
                }
                txt_changepsd.setTextColor(activity.getResources().getColor(Helper.getResColor(activity, "huise")));
            }

            // For isauto 0 the label only reflects bstatus: "true" gives "已绑定", "false" gives
            // "未绑定", any other value leaves the layout text.
            if (sdk.account.getIsauto() == 0) {
                if (sdk.account.getIsauto() == 0 && sdk.account.getBstatus().equals("true")) {
                    txt_upgrade.setText("已绑定");
                }
                if (sdk.account.getIsauto() == 0 && sdk.account.getBstatus().equals("false")) {
                    txt_upgrade.setText("未绑定");
                }
            }
        }

        showVip();
    }

    /**
     * Picks the VIP badge drawer by account kind, isauto 0 or 1; any other value leaves img_vip as
     * the layout set it.
     */
    private void showVip() {
        if (sdk.account.getIsauto() == 0) {
            ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img_vip);
        }
        if (sdk.account.getIsauto() == 1) {
            ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
        }
    }

    /**
     * Most views are found through Helper.getResId by name, while lin_xiao_xi and lin_gong_lue use
     * generated R.id constants; onClick compares ids in the same two ways.
     */
    private void initView() {
        txt_news_num = (TextView) findViewById(Helper.getResId(activity, "txt_news_num"));
        txt_exit = (TextView) findViewById(Helper.getResId(activity, "txt_exit"));
        img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));

        lin_lb = ((LinearLayout) findViewById(Helper.getResId(activity, "lin_lb")));
        img_lb = ((ImageView) findViewById(Helper.getResId(activity, "img_lb")));
        txt_lb = ((TextView) findViewById(Helper.getResId(activity, "txt_lb")));

        lin_xx = ((LinearLayout) findViewById(Helper.getResId(activity, "lin_xx")));
        img_xx = ((ImageView) findViewById(Helper.getResId(activity, "img_xx")));
        txt_xx = ((TextView) findViewById(Helper.getResId(activity, "txt_xx")));
        lin_xiao_xi = ((LinearLayout) findViewById(R.id.lin_xiao_xi));

        img_back = ((ImageView) findViewById(Helper.getResId(activity, "img_back")));
        lin_back = ((LinearLayout) findViewById(Helper.getResId(activity, "lin_back")));

        img_userimage = ((ImageView) findViewById(Helper.getResId(activity, "img_userimage")));
        View mLinGongLue = findViewById(R.id.lin_gong_lue);
        mLinGongLue.setOnClickListener(this);
        // Restores the shared avatar so a picture chosen earlier survives reopening this screen.
        img_userimage.setImageDrawable(BuoyActivity.touxiangDrawable);

        img_back.setOnClickListener(this);
        lin_back.setOnClickListener(this);

        img_lb.setOnClickListener(this);
        img_xx.setOnClickListener(this);
        txt_lb.setOnClickListener(this);
        txt_xx.setOnClickListener(this);
        lin_xiao_xi.setOnClickListener(this);

        lin_lb.setOnClickListener(this);
        lin_xx.setOnClickListener(this);


        txt_usn = ((TextView) findViewById(Helper.getResId(activity, "txt_usn")));
        txt_userid = ((TextView) findViewById(Helper.getResId(activity, "txt_userid")));
        txt_MZBSel = ((TextView) findViewById(Helper.getResId(activity, "txt_MZBsel")));
        img_bt_pay = ((ImageView) findViewById(Helper.getResId(activity, "img_bt_pay")));
        txt_upgrade = ((TextView) findViewById(Helper.getResId(activity, "txt_upgrade")));
        txt_changepsd = ((TextView) findViewById(Helper.getResId(activity, "txt_changepsd")));
        txt_otherusn = ((TextView) findViewById(Helper.getResId(activity, "txt_otherusn")));
        txt_payrecord = (TextView) findViewById(Helper.getResId(activity, "txt_payrecord"));
        txt_ver = (TextView) findViewById(Helper.getResId(activity, "txt_ver"));
        lin_upgrade = (RelativeLayout) findViewById(Helper.getResId(activity, "lin_upgrade"));
        lin_changepsd = (RelativeLayout) findViewById(Helper.getResId(activity, "lin_changepsd"));
        lin_otherusn = (RelativeLayout) findViewById(Helper.getResId(activity, "lin_otherusn"));
        lin_payrecord = (RelativeLayout) findViewById(Helper.getResId(activity, "lin_payrecord"));
        webView1 = (WebView) findViewById(Helper.getResId(activity, "webView1"));

        txt_exit.setOnClickListener(this);
        img_bt_pay.setOnClickListener(this);
        txt_usn.setOnClickListener(this);

        txt_MZBSel.setOnClickListener(this);
        txt_upgrade.setOnClickListener(this);
        txt_changepsd.setOnClickListener(this);
        txt_otherusn.setOnClickListener(this);

        lin_upgrade.setOnClickListener(this);
        lin_changepsd.setOnClickListener(this);
        lin_otherusn.setOnClickListener(this);
        lin_payrecord.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name on every click and compared in order; the first
        // matching branch wins.
        int tempId = v.getId();
        if (tempId == Helper.getResId(activity, "img_back") || tempId == Helper.getResId(activity, "lin_back")) {
            // Back first steps through the page's own history and closes the activity only when
            // the WebView has nothing left.
            if (webView1.canGoBack()) {
                webView1.goBack();
            } else {
                activity.finish();
            }
        } else if (tempId == Helper.getResId(activity, "txt_exit")) {
            activity.finish();
        } else if (tempId == Helper.getResId(activity, "img_zxtw")) {
            OnlineQFrag onlineQFrag = new OnlineQFrag();
            onlineQFrag.handler.sendEmptyMessage(1);
            startFragment(onlineQFrag);

        } else if (tempId == Helper.getResId(activity, "img_bt_pay")) {
            BuoyMZPayFrag buoyMZPayFrag = new BuoyMZPayFrag();
            buoyMZPayFrag.handler.sendEmptyMessage(13);
            startFragment(buoyMZPayFrag);

        } else if (tempId == Helper.getResId(activity, "lin_payrecord") || tempId == Helper.getResId(activity, "txt_payrecord")) {

            BuoyPayRecordFrag buoyPayRecordFrag = new BuoyPayRecordFrag();
            buoyPayRecordFrag.handler.sendEmptyMessage(13);
            startFragment(buoyPayRecordFrag);

        } else if (tempId == Helper.getResId(activity, "lin_upgrade") || tempId == Helper.getResId(activity, "txt_upgrade")) {
            if (sdk.account.getIsauto() == 1 && sdk.account.getBstatus().equals("false")) {
                BuoyBindFrag buoyBindFrag = new BuoyBindFrag();
                buoyBindFrag.handler.sendEmptyMessage(7);
                startFragment(buoyBindFrag);
            }
            if (sdk.account.getIsauto() == 1 && sdk.account.getBstatus().equals("true")) {
                BuoyUpgradeFrag buoyUpgradeFrag = new BuoyUpgradeFrag();
                buoyUpgradeFrag.handler.sendEmptyMessage(9);
                startFragment(buoyUpgradeFrag);
            }

            if (sdk.account.getIsauto() == 0 && sdk.account.getBstatus().equals("true")) {
                txt_upgrade.setText("已绑定");
            }
            if (sdk.account.getIsauto() == 0 && sdk.account.getBstatus().equals("false")) {
                BuoyBindFrag buoyBindFrag = new BuoyBindFrag();
                buoyBindFrag.handler.sendEmptyMessage(8);
                startFragment(buoyBindFrag);
            }
        } else if (tempId == Helper.getResId(activity, "lin_changepsd") || tempId == Helper.getResId(activity, "txt_changepsd")) {
            // Only isauto 0 accounts reach the password screen; others get the bind notice dialog
            // whose positive button runs the num 1 callback.
            if (sdk.account.getIsauto() == 0) {

                BuoyChangePsdFrag buoyChangePsdFrag = new BuoyChangePsdFrag();
                buoyChangePsdFrag.handler.sendEmptyMessage(4);
                startFragment(buoyChangePsdFrag);

            } else {
                DialogUtil.DialogCallBack[] callBack = getCallBacks(1);
                DialogUtil.showNormalDialog(activity, getResources().getString(Helper.getResStr(activity, "bind_dialog_notice_str")), callBack, 2);
            }
        } else if (tempId == Helper.getResId(activity, "lin_otherusn") || tempId == Helper.getResId(activity, "txt_otherusn")) {//切换账号
            // These flags are set before the dialog appears, so they stay changed even when the
            // user picks the negative button, whose callback is empty.
            sdk.is_MZBsel = false;
            sdk.isBuoyChange = true;
            DialogUtil.DialogCallBack[] callBack = getCallBacks(2);

            DialogUtil.showNormalDialog(activity, getResources().getString(Helper.getResStr(activity, "buoy_change_dialog_notice_str")), callBack, 1);
        } else if (tempId == Helper.getResId(activity, "lin_smrz")
                || tempId == Helper.getResId(activity, "img_smrz")
                || tempId == Helper.getResId(activity, "txt_smrz")) {

            BuoyRealNameFrag buoyRealNameFrag = new BuoyRealNameFrag();
            buoyRealNameFrag.handler.sendEmptyMessage(0);
            startFragment(buoyRealNameFrag);

        } else if (tempId == Helper.getResId(activity, "lin_lb")
                || tempId == Helper.getResId(activity, "img_lb")
                || tempId == Helper.getResId(activity, "txt_lb")) {

            PackectFrag packectFrag = new PackectFrag();
            packectFrag.handler.sendEmptyMessage(2);
            startFragment(packectFrag);


        } else if (tempId == Helper.getResId(activity, "lin_xx")
                || tempId == Helper.getResId(activity, "img_xx")
                || tempId == Helper.getResId(activity, "txt_xx")) {

            // Opening the message center clears both the badge and sdk.hasMsg, so initData will
            // not show it again until something sets the flag.
            txt_news_num.setVisibility(View.GONE);
            sdk.hasMsg = false;
            NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
            newsCenterFrag.handler.sendEmptyMessage(3);
            startFragment(newsCenterFrag);

        } else if (tempId == R.id.lin_gong_lue) {
            BuoyGongLueFrag frag = new BuoyGongLueFrag();
            startFragment(frag);
        } else if (tempId == R.id.lin_xiao_xi) {
            BuoyXiaoXiFrag frag = new BuoyXiaoXiFrag();
            startFragment(frag);
        }
    }

    /**
     * comeFrom 1 returns to the gift-package screen, 0 and 23 close the activity, and any other
     * value leaves the back key with no effect.
     */
    private void goback() {
        Util_G.debug("------------------" + comeFrom);
        if (comeFrom == 1) {
            PackectFrag packectFrag = new PackectFrag();
            startFragment(packectFrag);
        } else if (comeFrom == 0) {
            activity.finish();
        } else if (comeFrom == 23) {
            activity.finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes of 100 and above are not stored but still reach the base handler like every other
        // message.
        if (msg.what < 100) {
            comeFrom = msg.what;
        }
        return super.handleMessage(msg);
    }

    /**
     * Returns {positive, negative}; num selects the positive action and the negative one does
     * nothing.
     */
    private DialogUtil.DialogCallBack[] getCallBacks(final int num) {
        DialogUtil.DialogCallBack positiveCb = new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {
                // num 1 routes by bstatus alone: "false" opens BuoyBindFrag without a message,
                // "true" opens BuoyUpgradeFrag after sending it 9.
                if (num == 1) {
                    if (sdk.account.getBstatus().equals("false")) {

                        BuoyBindFrag bindFrag = new BuoyBindFrag();
                        startFragment(bindFrag);

                    }

                    if (sdk.account.getBstatus().equals("true")) {

                        BuoyUpgradeFrag upgradeFrag = new BuoyUpgradeFrag();
                        upgradeFrag.handler.sendEmptyMessage(9);
                        startFragment(upgradeFrag);

                    }
                }
                // num 2 switches the account: it resets the info comeFrom to 0, removes the
                // floating view, finishes this activity and then reports the logout to the SDK.
                if (num == 2) {
                    sdk.info.setComeFrom(0);
                        /*隐藏悬浮图标*/
                    Util_G.debug("监控跟踪悬浮按钮切换账号回调方法");
                    sdk.floatManager.removeView();
                        /*退出当前游戏页面*/
                    activity.finish();

                    sdk.notifyLogoutSuccess();

                    Util_G.debug("切换账号成功");
                }
            }
        };
        DialogUtil.DialogCallBack negativeCb = new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {

            }
        };
        return new DialogUtil.DialogCallBack[]{positiveCb, negativeCb};
    }

    /**
     * Returns false in every case, so the key is never reported as consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }

    @Override
    public void updateTouXiang() {
        img_userimage.setImageDrawable(BuoyActivity.touxiangDrawable);
    }

    /**
     * Bridge for the user-center page. WebView calls these methods off the UI thread, which is why
     * the ones that touch views or show dialogs post their work with runOnUiThread.
     */
    private class Contact {
        @JavascriptInterface
        public void getMessagesNum() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.hasMsg = true;
                    txt_news_num.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public String getUsername() {
            return sdk.account.getUsn();
        }

        @JavascriptInterface
        public String getPassword() {
            return sdk.account.getPsd();
        }

        @JavascriptInterface
        public String getGameId() {
            return sdk.gameId;
        }

        @JavascriptInterface
        public String getPhoneNum() {
            // The page never gets null here; a missing phone number becomes an empty string.
            if (sdk.account.getPnum() != null) {
                return sdk.account.getPnum();
            }
            return "";
        }

        @JavascriptInterface
        public String getGameAccountInfo() {
            // Builds a five-key JSON object; if a put throws, the keys added so far are still
            // returned.
            JSONObject json = new JSONObject();
            try {
                json.put("device_id", sdk.deviceId);
                json.put("packet_id", sdk.packetId);
                json.put("game_id", sdk.gameId);
                json.put("ver", "4.3.3");
                json.put("login_account", sdk.account.getUsn());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @JavascriptInterface
        public String getGameAccountUpdate() {
            // Carries the current login name and password as old_username and old_password, along
            // with game id, version and user id.
            JSONObject json = new JSONObject();
            try {
                json.put("game_id", sdk.gameId);
                json.put("ver", "4.3.3");
                json.put("user_id", sdk.account.getUserid());
                json.put("old_username", sdk.account.getUsn());
                json.put("old_password", sdk.account.getPsd());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @JavascriptInterface
        public String getIsUpgrade() {
            String isUpgrade = sdk.account.getBstatus();
            // Maps the account to a code for the page: isauto 1 gives "3" whatever bstatus is,
            // otherwise bstatus "true" gives "1" and anything else gives "2".
            if (sdk.account.getIsauto() == 1) {
                isUpgrade = "3"; // 游客
            } else if (isUpgrade.equals("true")) {
                isUpgrade = "1"; // 已升级
            } else {
                isUpgrade = "2"; // 未升级
            }
            return isUpgrade;
        }

        @JavascriptInterface
        public void setUpgraded(String phoneNum) {
            sdk.account.setIsauto(0);
            sdk.account.setBstatus("true");
            sdk.account.setPnum(phoneNum);
        }

        @JavascriptInterface
        public void changeUser() {
            // Matches the native switch-account entry and additionally sets the info comeFrom to 0
            // before the dialog shows.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.info.setComeFrom(0);
                    sdk.is_MZBsel = false;
                    sdk.isBuoyChange = true;
                    DialogUtil.DialogCallBack[] callBack = getCallBacks(2);
                    DialogUtil.showNormalDialog(activity, getResources().getString(Helper.getResStr(activity, "buoy_change_dialog_notice_str")), callBack, 1);
                }
            });
        }

        @JavascriptInterface
        public void mzPay() {
            // Same action as the native pay button: sends 13 to the new fragment's handler and
            // then starts it.
            BuoyMZPayFrag buoyMZPayFrag = new BuoyMZPayFrag();
            buoyMZPayFrag.handler.sendEmptyMessage(13);
            startFragment(buoyMZPayFrag);
        }

        @JavascriptInterface
        public void payRecord() {
            BuoyPayRecordFrag buoyPayRecordFrag = new BuoyPayRecordFrag();
            buoyPayRecordFrag.handler.sendEmptyMessage(13);
            startFragment(buoyPayRecordFrag);
        }

        @JavascriptInterface
        public String getUserAccountId() {
            return sdk.account.getUserid();
        }
    }

}
