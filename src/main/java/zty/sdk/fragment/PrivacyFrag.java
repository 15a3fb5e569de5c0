/*
 * Shows a privacy or agreement web page in a WebView and takes the user back to the screen that
 * opened it. Before starting this fragment, a caller sets uiType and callback and posts a message
 * whose what value becomes comeFrom. init then uses uiType to choose the URL and to decide whether
 * the OK and cancel buttons appear. The page can send its title back through the ContactJS
 * JavaScript bridge. Back navigation pops the fragment back stack when it has entries; otherwise
 * it rebuilds the origin screen from comeFrom.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.MetaDataUtil;

public class PrivacyFrag extends BaseFragment implements LoginActivity.LKeyListener {
    /**
     * Code of the screen that opened this one, set in handleMessage. In goback, values 1 to 5 map
     * to screens, and the default 0 maps to none.
     */
    private int comeFrom;
    private ImageView back, close;
    private TextView txt_agreement_name;
    ProgressBar pb;

    /**
     * NORMAL shows just the page. AGREE_BUTTON hides the back and help icons, shows OK and cancel,
     * and loads the game's privacy type page.
     */
    public enum UIType {
        NORMAL,
        AGREE_BUTTON
    }

    /**
     * Only init reads this, so it must be set before onActivityCreated.
     */
    public UIType uiType = UIType.NORMAL;

    /**
     * Called after OK or cancel in AGREE_BUTTON mode, once the activity has been asked to finish.
     */
    public DialogUtil.DialogCallBack callback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(Helper.getResId(activity, "back"));
        close = (ImageView) findViewById(Helper.getResId(activity, "close"));
        if (uiType == UIType.AGREE_BUTTON) {
            back.setVisibility(View.INVISIBLE);
            findViewById(Helper.getResId(activity, "wenhao")).setVisibility(View.INVISIBLE);
            View view = findViewById(R.id.btn_layout);
            view.setVisibility(View.VISIBLE);
            Button okBtn = (Button) findViewById(R.id.ok);
            Button cancelBtn = (Button) findViewById(R.id.cancel);
            // OK and cancel share one listener, so the callback cannot tell which button was
            // pressed.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    if (callback != null) {
                        callback.callBack();
                    }
                }
            };
            okBtn.setOnClickListener(onClickListener);
            cancelBtn.setOnClickListener(onClickListener);
        }
        txt_agreement_name = (TextView) findViewById(Helper.getResId(activity, "txt_agreement_name"));

        close.setVisibility(View.GONE);
        pb = (ProgressBar) findViewById(Helper.getResId(activity, "pb"));
        // Progress runs from 0 to 100 as reported by the WebChromeClient, and the bar hides when
        // it reaches 100.
        pb.setMax(100);
        WebView webView = (WebView) findViewById(Helper.getResId(activity, "webView1"));
        // Caching is off, so each visit fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // AGREE_BUTTON takes priority over is_logo. Otherwise, is_logo "1" picks the web/privacy
        // page and any other value the site page. The first URL uses the metadata game id; the
        // other two use sdk.gameId.
        if (uiType == UIType.AGREE_BUTTON) {
            webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/sdk/gameDetail/getGamePrivacyType.do?game_id=" + MetaDataUtil.getZtyGameId());
        } else if (sdk.is_logo.equals("1")) {
            webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "//web/privacy/privacy.html?game_id=" + sdk.gameId);
        } else {
            webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/site/privacy.html?game_id=" + sdk.gameId);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of leaving it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, the page is replaced with a short network error text.
                view.loadData("网络异常", "text/html; charset=UTF-8", "utf-8");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
        // Exposes Contact to the page as ContactJS, so the page's script can call
        // ContactJS.getTitle to set the header text.
        webView.addJavascriptInterface(new Contact(), "ContactJS");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }

    private void goback() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // If earlier fragments are on the back stack, popping returns to them and comeFrom is
            // ignored.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                popBackStack();
                return;
            }
        }
        // With an empty back stack, the origin is rebuilt from comeFrom. A value of 0, or any
        // value above 5, leaves the screen as it is.
        if (comeFrom == 1) {
            PhoneLoginFrag phoneLoginFrag = new PhoneLoginFrag();
            startFragment(phoneLoginFrag);
        }
        if (comeFrom == 2) {
            RegistFrag registFrag = new RegistFrag();
            startFragment(registFrag);
        }
        if (comeFrom == 3) {
            Bind2Frag bindFrag = new Bind2Frag();
            startFragment(bindFrag);
        }
        if (comeFrom == 4) {
            RealNameFrag realNameFrag = new RealNameFrag();
            startFragment(realNameFrag);
        }
        // Code 5 also returns to RegistFrag, but it first posts message 4 to that fragment and
        // sets comeFrom 4 in sdk.info.
        if (comeFrom == 5) {
            RegistFrag registFrag = new RegistFrag();
            registFrag.handler.sendEmptyMessage(4);
            sdk.info.setComeFrom(4);
            startFragment(registFrag);
        }
    }

    private void register() {
        LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
        startFragment(loginUitlFrag);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only codes below 100 are taken as the origin; for example, a message with what 3 makes
        // back open Bind2Frag.
        if (msg.what < 100) {
            comeFrom = msg.what;
        }
        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "privacy_text"), container, false);
    }

    private class Contact {
        @JavascriptInterface
        public void getTitle(final String title) {
            // JavascriptInterface methods are called on a WebView background thread, so the text
            // update is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txt_agreement_name.setText(title);
                }
            });
        }
    }
}
