/*
 * Shows a web page inside the floating menu, built from the server base URL plus the current
 * account's name, id and balance, the game id and the logo flag, and wires up the shared menu
 * buttons around it. onActivityCreated runs initView first so that every view exists before
 * showVip, showNews and showData use it. The back key and the back buttons first walk the
 * WebView's own history, and the buttons close the activity only when no history is left. Pages in
 * the WebView can call the Contact object under the name ContactJS to copy a link and open another
 * app.
 */
package zty.sdk.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import zty.sdk.R;
import zty.sdk.game.GameSDK;
import zty.sdk.activity.BuoyActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;

public class BuoyGongLueFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {

    /**
     * Log tag taken from the runtime class name, used by the loadUrl log in showData.
     */
    private final String TAG = getClass().getSimpleName();

    private ImageView img_vip, img_lb, img_xx, img_back, img_userimage, img_smrz;
    private TextView txt_lb, txt_xx, txt_exit, txt_smrz;
    private LinearLayout lin_back, lin_lb, lin_xx, lin_xiao_xi;
    private WebView web_realname;
    private int comeFrom;
    private TextView txt_news_num;
    /**
     * Loading bar with a maximum of 100 set in initView; the chrome client in showData advances it
     * and hides it at 100.
     */
    ProgressBar pb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Picks the landscape or portrait layout; both must hold every id looked up in initView,
        // because those lookups are cast and used straight away.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            view = inflater.inflate(R.layout.buoy_gong_lue, container, false);
        else
            view = inflater.inflate(R.layout.buoy_gong_lue_port, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come first: showVip, showNews and showData all read fields that initView assigns.
        initView();
        showVip();
        showNews();
        showData();
    }

    private void showNews() {
        // Only a pending message makes the badge visible; when hasMsg is false the badge keeps its
        // layout visibility, and onClick hides it and clears the flag.
        txt_news_num = (TextView) findViewById(Helper.getResId(activity, "txt_news_num"));
        if (sdk.hasMsg) {
            txt_news_num.setVisibility(View.VISIBLE);
        }
    }

    private void showVip() {
        // getIsauto selects which ShowVipUtil routine draws the badge: 0 uses zsvip_level, 1 uses
        // fzsvip_level, and any other value leaves img_vip untouched.
        if (sdk.account.getIsauto() == 0) {
            ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img_vip);
        }

        if (sdk.account.getIsauto() == 1) {
            ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
        }
    }

    private void showData() {
        // Only the username is URL-encoded; userid, mzbalance, gameId and is_logo are appended as
        // their plain string forms.
        String url = zty.sdk.game.Constants.SERVER_URL + "/sdkweb/strategy/appdetail.html?username="
                + GameSDK.urlEncode(sdk.account.getUpdate_username()) + "&userid=" + sdk.account.getUserid() + "&useracount="
                + sdk.mzbalance + "&gameid=" + sdk.gameId + "&islogo=" + sdk.is_logo;

        Log.d(TAG, "loadUrl:" + url);
        web_realname.loadUrl(url);

        // No cache, so each visit fetches the page again with the current query values; DOM
        // storage is on for page scripts, and http resources may load inside an https page.
        web_realname.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_realname.getSettings().setDomStorageEnabled(true);
        web_realname.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // setSupportZoom(false) turns zooming off, so the built-in controls requested on the next
        // line are not offered.
        web_realname.getSettings().setSupportZoom(false);
        web_realname.getSettings().setBuiltInZoomControls(true);//显示webview缩放按钮
        web_realname.getSettings().setJavaScriptEnabled(true);//支持js
        web_realname.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //进度条变化就触发
                pb.setProgress(newProgress);
                // The bar is hidden only when progress reaches exactly 100; until then it stays
                // visible.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // An empty WebViewClient keeps clicked links inside this WebView instead of passing them
        // to an outside browser.
        web_realname.setWebViewClient(new WebViewClient() {
        });
        // Exposes the Contact methods marked @JavascriptInterface to page scripts as ContactJS.
        web_realname.addJavascriptInterface(new Contact(), "ContactJS");
    }

    private void initView() {
        txt_exit = (TextView) findViewById(Helper.getResId(activity, "txt_exit"));
        txt_exit.setOnClickListener(this);

        web_realname = (WebView) findViewById(Helper.getResId(activity, "web_realname"));

        pb = (ProgressBar) findViewById(Helper.getResId(activity, "pb"));
        pb.setMax(100);
        img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));

        lin_lb = (LinearLayout) findViewById(Helper.getResId(activity, "lin_lb"));
        img_lb = (ImageView) findViewById(Helper.getResId(activity, "img_lb"));
        txt_lb = (TextView) findViewById(Helper.getResId(activity, "txt_lb"));

        lin_xx = (LinearLayout) findViewById(Helper.getResId(activity, "lin_xx"));
        img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
        txt_xx = (TextView) findViewById(Helper.getResId(activity, "txt_xx"));

        // Looked up through R.id rather than Helper.getResId; onClick also compares against
        // R.id.lin_xiao_xi, so both use the same id.
        lin_xiao_xi = (LinearLayout) findViewById(R.id.lin_xiao_xi);

        img_back = (ImageView) findViewById(Helper.getResId(activity, "img_back"));
        lin_back = (LinearLayout) findViewById(Helper.getResId(activity, "lin_back"));
        img_userimage = (ImageView) findViewById(Helper.getResId(activity, "img_userimage"));

        // Shows the avatar drawable that BuoyActivity holds in a static field.
        img_userimage.setImageDrawable(BuoyActivity.touxiangDrawable);

        img_userimage.setOnClickListener(this);
        img_back.setOnClickListener(this);
        lin_back.setOnClickListener(this);
        img_lb.setOnClickListener(this);
        img_xx.setOnClickListener(this);
        txt_lb.setOnClickListener(this);
        txt_xx.setOnClickListener(this);
        lin_xiao_xi.setOnClickListener(this);
        lin_lb.setOnClickListener(this);
        lin_xx.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the WebView used the key to go back one page; false leaves the
        // key to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return goback();
        }
        return false;
    }


    /**
     * Steps back one page in the WebView history if there is one and reports whether it did.
     */
    public boolean goback() {
        if (web_realname.canGoBack()) {
            web_realname.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        int tempId = v.getId();
        if (tempId == Helper.getResId(activity, "img_back") || tempId == Helper.getResId(activity, "lin_back")) {
            // Both back buttons act like the back key, but close the activity once the WebView has
            // no page to return to.
            if (!goback()) activity.finish();


        } else if (tempId == Helper.getResId(activity, "txt_exit")) {
            activity.finish();
        } else if (tempId == Helper.getResId(activity, "img_userimage")) {
            BuoyFrag buoyFrag = new BuoyFrag();
            startFragment(buoyFrag);
        } else if (tempId == Helper.getResId(activity, "lin_smrz") || tempId == Helper.getResId(activity, "img_smrz") || tempId == Helper.getResId(activity, "txt_smrz")) {

            BuoyRealNameFrag realNameFrag = new BuoyRealNameFrag();
            // Message 0 is posted to the new fragment's handler before the fragment is started.
            realNameFrag.handler.sendEmptyMessage(0);
            startFragment(realNameFrag);

        } else if (tempId == Helper.getResId(activity, "lin_lb") || tempId == Helper.getResId(activity, "img_lb") || tempId == Helper.getResId(activity, "txt_lb")) {

            PackectFrag packectFrag = new PackectFrag();
            packectFrag.handler.sendEmptyMessage(5);
            startFragment(packectFrag);

        } else if (tempId == Helper.getResId(activity, "lin_xx") || tempId == Helper.getResId(activity, "img_xx") || tempId == Helper.getResId(activity, "txt_xx")) {
            // Hides the badge and clears the shared hasMsg flag, so showNews in this and the other
            // menu fragments will not show it again until the flag is set.
            txt_news_num.setVisibility(View.GONE);

            sdk.hasMsg = false;
            NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
            newsCenterFrag.handler.sendEmptyMessage(5);
            startFragment(newsCenterFrag);

        } else if (tempId == R.id.lin_xiao_xi) {
            BuoyXiaoXiFrag buoyXiaoXiFrag = new BuoyXiaoXiFrag();
            startFragment(buoyXiaoXiFrag);
        }
    }

    /**
     * Bridge object for page scripts; WebView calls its methods on a background thread, not the UI
     * thread.
     */
    private class Contact {
        /**
         * Copies the link to the clipboard as plain text, shows a toast, then starts a fixed
         * launcher activity of another app by component name in a new task so the user can paste
         * the link there.
         */
        @JavascriptInterface
        public void shareToWechat(String link) {
            //获取剪贴板管理器：
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("OcrText", link);
            // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(mClipData);
            sdk.makeToast("链接已经复制");
            //分享微信
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            Intent it = new Intent();
            it.setComponent(componentName);
            // FLAG_ACTIVITY_NEW_TASK makes the other app's activity open in a task of its own.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }

        /**
         * Same steps as shareToWechat, but the launched component belongs to a different app
         * package.
         */
        @JavascriptInterface
        public void shareToQQ(String link) {
            //获取剪贴板管理器：
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("OcrText", link);
            // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(mClipData);
            sdk.makeToast("链接已经复制");
            //分享QQ
            ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            Intent it = new Intent();
            it.setComponent(componentName);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
    }
}
