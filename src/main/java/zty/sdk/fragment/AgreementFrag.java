/*
 * Shows an agreement page in a WebView and navigates away when the user leaves it. comeFrom is set
 * through handleMessage and read twice: once in init to choose the page and again in goback to
 * choose the next fragment. uiType, okCallback and cancelCallback are public and read in init.
 * With AGREE_BUTTON, the ok and cancel buttons first navigate away and then run their callback.
 * The back arrow and the hardware back key, received through LoginActivity.LKeyListener, also
 * navigate away.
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

public class AgreementFrag extends BaseFragment implements
        LoginActivity.LKeyListener
{

    ProgressBar pb;
    private ImageView back;
    private ImageView close;
    private int comeFrom;
    private TextView txt_agreement_name;

    /**
     * Used only when uiType is AGREE_BUTTON and skipped when null. Each callback runs after goback
     * has started navigation.
     */
    public DialogUtil.DialogCallBack okCallback, cancelCallback;
    /**
     * Read once in init, so it must be set before onActivityCreated runs.
     */
    public UIType uiType = UIType.NORMAL;

    public enum UIType {
        NORMAL, AGREE_BUTTON
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(Helper.getResId(activity, "back"));
        close = (ImageView) findViewById(Helper.getResId(activity, "close"));
        Button okBtn = (Button) findViewById(Helper.getResId(activity, "ok"));
        Button cancelBtn = (Button) findViewById(R.id.cancel);
        // NORMAL hides the question-mark view and both buttons. AGREE_BUTTON leaves them visible
        // and attaches click handlers.
        if (uiType == UIType.NORMAL)
        {
            findViewById(R.id.wenhao).setVisibility(View.GONE);
            okBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        else
        {
            okBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    goback();
                    if (okCallback != null)
                        okCallback.callBack();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    goback();
                    if (cancelCallback != null)
                        cancelCallback.callBack();
                }
            });
        }
        txt_agreement_name = (TextView) findViewById(Helper.getResId(activity, "txt_agreement_name"));
        // The close icon is hidden in both UI types, and nothing here sets a listener on it.
        close.setVisibility(View.GONE);
        pb = (ProgressBar) findViewById(Helper.getResId(activity, "pb"));
        pb.setMax(100);
        WebView webView = (WebView) findViewById(Helper.getResId(activity, "webView1"));
        // LOAD_NO_CACHE makes each load go to the network instead of any cached copy of the
        // agreement.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true); // 开启Js支持

        // Code 4 gives a fixed heading and protocol page. Otherwise is_logo "1" picks
        // ngreement2.jsp and any other value picks ngreement.jsp, both tagged with sdk.gameId.
        if (comeFrom == 4)
        {
            txt_agreement_name.setText("星尘游戏征信授权书");
            webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/app/realNameAuthentication/protocol.do?game_id=431");
        }
        else
        {
            if (sdk.is_logo.equals("1"))
            {
                webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/sdk/ngreement2.jsp?game_id="
                        + sdk.gameId);
            }
            else
            {
                webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/sdk/ngreement.jsp?game_id="
                        + sdk.gameId);
            }
        }

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                pb.setProgress(newProgress);
                if (newProgress == 100)
                {
                    // The bar disappears once the first load reaches 100 and is not shown again
                    // for later pages.
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() // 不使用系统浏览器打开网页
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading the link in this view and returning true keeps navigation out of an
                // external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load replaces the page body with a short network-error text in UTF-8.
                view.loadData("网络异常", "text/html; charset=UTF-8", "utf-8");
            }

        });


        back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                goback();
            }
        });
        webView.addJavascriptInterface(new Contact(), "ContactJS");
    }

    private class Contact {
        /**
         * Called from page script as ContactJS.getTitle on a WebView thread, so the heading change
         * is posted to the UI thread.
         */
        @JavascriptInterface
        public void getTitle(final String title) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txt_agreement_name.setText(title);
                }
            });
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
     * If the fragment is attached and its activity's back stack has entries, it pops one and
     * stops. Otherwise comeFrom picks a fresh fragment to start: 1 phone login, 2 register, 3
     * bind, 4 real-name, 5 register with extra setup. Any other code, such as 0, starts nothing.
     */
    private void goback() {
        if (null != getActivity())
        {
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                popBackStack();
                return;
            }
        }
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
        if (comeFrom == 5) {
            RegistFrag registFrag = new RegistFrag();
            // Message 4 is queued on the new register fragment's handler before it is started, and
            // sdk.info gets comeFrom 4.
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
        if (msg.what < 100) {
            comeFrom = msg.what;
        }
        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(Helper.getLayoutId(activity, "agreement_text"),
                container, false);
    }

}
