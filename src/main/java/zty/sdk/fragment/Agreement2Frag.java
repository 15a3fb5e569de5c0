/*
 * Shows an agreement page in a WebView and picks its address from comeFrom and sdk.is_logo.
 * comeFrom arrives through handleMessage and is read once, in init, when onActivityCreated runs.
 * So a value must arrive before then to change the page. A progress bar follows loading, and links
 * open inside the same view. Pages may call ContactJS.getTitle to replace the heading text.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import zty.sdk.utils.Helper;

public class Agreement2Frag extends BaseFragment{

	ProgressBar pb;
	private TextView txt_agreement_name;
	/**
	 * Stays 0 until handleMessage stores a code below 100, and 0 takes the notice-page branch.
	 */
	private int comeFrom;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	private void init() {
		txt_agreement_name = (TextView) findViewById(Helper.getResId(activity,"txt_agreement_name"));
		pb = (ProgressBar) findViewById(Helper.getResId(activity,"pb"));
		pb.setMax(100);
		WebView webView = (WebView) findViewById(Helper.getResId(activity,"webView1"));
		webView.getSettings().setJavaScriptEnabled(true); // 开启Js支持

		// Code 4 sets a fixed heading and loads a fixed protocol page. Otherwise is_logo "1" loads
		// Agreement2.html and any other value loads Agreement.html, both tagged with sdk.gameId.
		if (comeFrom == 4)
		{
			txt_agreement_name.setText("星尘游戏征信授权书");
			webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/app/realNameAuthentication/protocol.do?game_id=431");
		}
		else
		{
			if(sdk.is_logo.equals("1"))

				webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/subpage/notice/Agreement2.html?game_id="+sdk.gameId);
			else
				webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/subpage/notice/Agreement.html?game_id="+sdk.gameId);
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// WebChromeClient reports progress from 0 to 100, matching setMax(100). The bar is
				// hidden at 100 and nothing here shows it again for later loads.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() { // 不使用系统浏览器打开网页
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

		});
		webView.addJavascriptInterface(new Contact(), "ContactJS");
	}
	private class Contact
	{
		@JavascriptInterface
		public void getTitle(final String title)
		{
			// Bridge methods run on a WebView thread, not the UI thread, so the TextView update is
			// posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					txt_agreement_name.setText(title);
				}
			});
		}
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
		return inflater.inflate(Helper.getLayoutId(activity, "agreement2_text"),
				container, false);
	}

}
