/*
 * Hosts the H5 mini-game in a full-screen WebView that grows out of the floating window's position
 * and shrinks back into it on close. onCreateView pauses the float manager's cooldown, and the
 * closing animation resumes it. The page drives play through the ContactJS bridge: its start() and
 * end() calls spend points from the shared H5GameFloatManager.playableTimes, report the count and
 * the elapsed cooldown through sdk.h5GameConsume, and refresh the label on the UI thread. Back
 * handling first walks the WebView history. While H5GameFloatManager.firstIn is set, the back
 * controls stay hidden and closing is blocked until the page first calls start() or end().
 */
package zty.sdk.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.buoy.H5GameFloatManager;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;
import zty.sdk.utils.LocalStorage;
import zty.sdk.utils.MzTipsDialog;

public class H5GameFrag  extends BaseFragment implements LoginActivity.LKeyListener{

    private LinearLayout lin_back;
    private ImageView img_back;
    private WebView webView;
    /**
     * Set once the closing animation starts, so repeated back presses during the one-second shrink
     * cannot start a second animation or dialog. It is never reset, so this fragment closes only
     * once.
     */
    private boolean isFinishing = false;
    private TextView txt_playableTimes;
    /**
     * Its x and y give the point the view animates from when opening and back to when closing. It
     * must be assigned before onActivityCreated, because both animations read it without a null
     * check.
     */
    public WindowManager.LayoutParams windowManagerParams;
    /**
     * Persisted under tipsShowedTimesKey so the count survives restarts; goback stops showing the
     * tips dialog once it reaches 5.
     */
    private long tipsShowedTimes;
    private final  String tipsShowedTimesKey = "h5_game_tips_showed_times";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tipsShowedTimes = LocalStorage.getInstance(getContext()).getLong(tipsShowedTimesKey);
        // Pairs with resumeCD in goback's closing animation.
        GameSDK.h5GamefloatManager.pauseCD();
        return inflater.inflate(Helper.getLayoutId(activity,"f_h5game"),container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        View animView = getView();
        if(animView != null) {
            animView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            AnimationSet animationSet = new AnimationSet(false);
            // Both animations run together. The scale pivots on the view's top-left corner by
            // default, so the view grows from a point while sliding home. For example, params at
            // (300, 120) start it as a point 300px right and 120px down.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
            TranslateAnimation translateAnimation = new TranslateAnimation(windowManagerParams.x, 0, windowManagerParams.y, 0);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(1000);
            animView.startAnimation(animationSet);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        int passTime;
        // Elapsed cooldown is coolDownTime minus cdTime: with 600 and 200 it is 400. A cdTime of 0
        // is reported as 0 rather than the full coolDownTime.
        if(H5GameFloatManager.cdTime == 0){
            passTime = 0;
        }else{
            passTime = H5GameFloatManager.coolDownTime - H5GameFloatManager.cdTime;
        }

        // Reports the current count and elapsed time when the fragment stops, using the same call
        // and arguments as consume.
        sdk.h5GameConsume(
                1,
                passTime,
                H5GameFloatManager.playableTimes,
                null);
    }

    private void initData(){
        if(webView != null){
            // The uid joins game id and user id with an underscore, so game 12 and user 345 give
            // uid=12_345. The string is built before the empty check but is used only after it.
            String url = sdk.gameurl + "?uid="+ sdk.gameId + "_" + sdk.account.getUserid();
            // An empty or null game URL stops here with a toast, leaving the WebView without
            // settings, clients or the bridge.
            if(TextUtils.isEmpty(sdk.gameurl)){
                Toast.makeText(getActivity(),"H5游戏URL为空",Toast.LENGTH_LONG).show();
                return;
            }
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAppCacheEnabled(true);

            webView.getSettings().setDomStorageEnabled(true);

            //支持alert弹窗 暂不做处理
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    String title = view.getTitle();
                    if (TextUtils.isEmpty(title))
                        return;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 桥接口给出账号密码：只在本页打开游戏自己站点的页面，其它地址交给系统
                    Uri game = Uri.parse(sdk.gameurl), page = Uri.parse(url);
                    // Only scheme and authority (host plus any port) are compared. Any path or
                    // query on the game's own site stays in the WebView, while a different host,
                    // port or scheme goes to openOutside.
                    if (TextUtils.equals(game.getScheme(), page.getScheme()) && TextUtils.equals(game.getAuthority(), page.getAuthority())) {
                        return false;
                    }
                    openOutside(url);
                    return true;
                }
            });

            // Exposes Contact to page scripts as window.ContactJS. Only its @JavascriptInterface
            // methods are callable, and they run on a WebView background thread, not the UI
            // thread.
            webView.addJavascriptInterface(new Contact(),"ContactJS");
        }else{
            Log.e("TAG","webVie===null");
        }
    }

    /**
     * Must run before initData, which reads the webView field set here. Both back controls call
     * the same goback.
     */
    private void initView(){

        lin_back = (LinearLayout) findViewById(Helper.getResId(activity,"lin_back"));
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
        img_back = (ImageView) findViewById(Helper.getResId(activity,"img_back"));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();

            }
        });
        Button btn_rule = (Button) findViewById(R.id.btn_rule);
        btn_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MzTipsDialog _dialog = new MzTipsDialog(getContext(), "提示", sdk.h5RuleMsg, Gravity.START, new MzTipsDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                });
                _dialog.show();
            }
        });
        txt_playableTimes = (TextView) findViewById(R.id.txt_playableTimes);
        txt_playableTimes.setText("体力值："+H5GameFloatManager.playableTimes);
        // The controls stay invisible on first entry so the player cannot leave before the page
        // starts a round; the bridge's firstIn() shows them again.
        if(H5GameFloatManager.firstIn){
            lin_back.setVisibility(View.INVISIBLE);
            img_back.setVisibility(View.INVISIBLE);
        }

        webView = (WebView) findViewById(Helper.getResId(activity,"webView"));
        webView.setBackgroundColor(Color.BLACK);
    }

    /**
     * First steps back through WebView history. Only once first entry is over does it play a
     * one-second shrink toward the floating window, then show the tips dialog or finish at once.
     * On first entry with no history, nothing happens.
     */
    private void goback() {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            if(!H5GameFloatManager.firstIn){

                View animView = getView();
                if(animView != null && !isFinishing) {
                    isFinishing = true;

                    AnimationSet animationSet = new AnimationSet(false);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, windowManagerParams.x, 0, windowManagerParams.y);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setDuration(1000);
                    // Keeps the shrunken state after the animation ends, so the view does not
                    // flash back to full size before the activity finishes.
                    animationSet.setFillAfter(true);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The cooldown restarts as soon as closing begins, not after the
                            // dialog.
                            GameSDK.h5GamefloatManager.resumeCD();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The dialog appears on the first five closes only. A stored count of
                            // 4 shows it and saves 5; from then on the activity finishes straight
                            // away.
                            if (tipsShowedTimes >= 5) {
                                activity.finish();
                                // Suppresses the activity exit transition, since the shrink has
                                // already played.
                                activity.overridePendingTransition(0, 0);
                                return;
                            }
                            tipsShowedTimes++;
                            LocalStorage.getInstance(getContext()).putLong(tipsShowedTimesKey, tipsShowedTimes);
                            MzTipsDialog _dialog = new MzTipsDialog(getContext(), "提示", sdk.h5RuleMsg, Gravity.START, new MzTipsDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    dialog.dismiss();
                                    // Finishing waits for the dialog to close, so the shrunken
                                    // fragment stays behind it until then.
                                    activity.finish();
                                    activity.overridePendingTransition(0, 0);

                                }
                            });
                            _dialog.show();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    animView.startAnimation(animationSet);
                }
            }

        }
    }

    /**
     * Always returns false, whatever goback did.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK){
            goback();
        }
        return false;
    }
    /**
     * For outside callers. It touches the label directly, so it must run on the UI thread after
     * initView has set txt_playableTimes.
     */
    public void setPlayableTimes(int number){
        txt_playableTimes.setText("体力值："+number);
    }
    /**
     * The object handed to the page. Its getters read the account, game and device fields from sdk
     * on every call, and start/end change the shared point count in H5GameFloatManager.
     */
    private class Contact {
        @JavascriptInterface
        public String getUsername(){
            return  sdk.account.getUsn();
        }
        @JavascriptInterface
        public String getPassword(){
            return  sdk.account.getPsd();
        }
        @JavascriptInterface
        public String getGameId(){
            return sdk.gameId;
        }
        @JavascriptInterface
        public String getPhoneNum(){
            // Gives the page an empty string instead of null when the account has no phone number.
            String phoneNum = "";
            if(sdk.account.getPnum() != null){
                phoneNum = sdk.account.getPnum();
            }
            return phoneNum;
        }
        @JavascriptInterface
        public String getGameAccountInfo(){
            JSONObject json = new JSONObject();
            // If a put throws, the fields added so far are kept and that partial object is still
            // returned.
            try {
                json.put("device_id",sdk.deviceId);
                json.put("packet_id",sdk.packetId);
                json.put("game_id",sdk.gameId);
                json.put("ver","4.3.3");
                json.put("login_account",sdk.account.getUsn());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  json.toString();
        }
        @JavascriptInterface
        public String getGameAccountUpdate(){
            JSONObject json = new JSONObject();
            try {
                json.put("game_id", sdk.gameId);
                json.put("ver","4.3.3");
                json.put("user_id", sdk.account.getUserid());
                json.put("old_username", sdk.account.getUsn());
                json.put("old_password", sdk.account.getPsd());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  json.toString();
        }
        @JavascriptInterface
        public void vibrate(long milliseconds) {
            // The duration comes straight from the page, in milliseconds, and is passed to the
            // Vibrator unchanged.
            Vibrator vib = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
            vib.vibrate(milliseconds);
        }
        @JavascriptInterface
        public String getUserAccountId(){
            return sdk.account.getUserid();
        }
        @JavascriptInterface
        public void start(){
            if(H5GameFloatManager.firstIn){
                firstIn();
            }
            if(H5GameFloatManager.playableTimes <= 0){
                noPlayableTimesDialog();
                return;
            }
            consume();
        }
        @JavascriptInterface
        public void end(){
            if(H5GameFloatManager.firstIn){
                firstIn();
            }
            consume();
            if(H5GameFloatManager.playableTimes <= 0){
                noPlayableTimesDialog();
            }
        }

        /**
         * The visibility change is posted to the UI thread, but the flag is cleared at once on the
         * bridge thread, so a later start() or end() does not call this again.
         */
        private void firstIn(){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lin_back.setVisibility(View.VISIBLE);
                    img_back.setVisibility(View.VISIBLE);
                }
            });
            H5GameFloatManager.firstIn = false;
        }
        private void noPlayableTimesDialog(){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Pauses the page behind the dialog. Closing the dialog posts goback, which
                    // steps back through page history if there is any and otherwise closes the
                    // game.
                    webView.onPause();
                    // Built on the UI thread: the page calls start()/end() on the WebView's JS thread, where a Dialog cannot be made.
                    MzTipsDialog _dialog = new MzTipsDialog(getContext(), "提示", sdk.h5ExhaustMsg, new MzTipsDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    goback();
                                }
                            });
                        }
                    });
                    _dialog.show();
                }
            });
        }
        private void consume(){
            // Decrements the shared count before reporting, so sdk.h5GameConsume receives the
            // value after this point is spent.
            H5GameFloatManager.playableTimes--;
            int passTime;
            if(H5GameFloatManager.cdTime == 0){
                passTime = 0;
            }else{
                passTime = H5GameFloatManager.coolDownTime - H5GameFloatManager.cdTime;
            }
            sdk.h5GameConsume(
                    1,
                    passTime,
                    H5GameFloatManager.playableTimes,
                    null);
            // The label and toast touch views, so they are posted from the bridge thread to the UI
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    txt_playableTimes.setText("体力值："+H5GameFloatManager.playableTimes);
                    Toast.makeText(getActivity(),"体力 -1",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
