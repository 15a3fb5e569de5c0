/*
 * Shows a titled, full-screen, non-cancelable dialog whose WebView loads the given URL with
 * JavaScript enabled. The OK button is the only way to close it. The back key first steps back
 * through the WebView's history and only then falls through to default dialog handling.
 */
package zty.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import zty.sdk.R;

public class AgreementWebviewDialog extends Dialog {
    TextView titleView;
    WebView webView;
    Button okBtn;

    public AgreementWebviewDialog(Context context, String title, String url) {
        super(context);
        // The back key can't close this dialog, so once the history is exhausted only OK dismisses
        // it.
        this.setCancelable(false);
        int mz_agreement_webview = context.getResources().getIdentifier("mz_agreement_webview", "layout", context.getPackageName());
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(mz_agreement_webview);
        // MATCH_PARENT on both axes stretches the dialog window to fill the screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getWindow().setBackgroundDrawableResource(R.drawable.bg_3dp_corner_white);
        titleView = findViewById(context.getResources().getIdentifier("title", "id", context.getPackageName()));
        titleView.setText(title);
        webView = findViewById(context.getResources().getIdentifier("webView", "id", context.getPackageName()));
        webView.loadUrl(url);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        okBtn = (Button) findViewById(context.getResources().getIdentifier("ok", "id", context.getPackageName()));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, after following two links, two back presses return to the first page, and a
        // third reaches the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
