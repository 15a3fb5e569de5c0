package zty.sdk.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.game.GameSDK;
import zty.sdk.activity.BuoyActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.TipsDialog;
import zty.sdk.utils.Util_G;

public class BuoyMZPayFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {

	private ImageView img_vip,img_lb,img_xx,img_back,img_userimage,img_smrz;
	private TextView txt_lb,txt_xx,txt_exit,txt_smrz;
	private LinearLayout lin_back,lin_lb,lin_xx,lin_xiao_xi;
	/**
	 * goback starts BuoyFrag only when comeFrom is 0 or 13; any other value makes back do nothing.
	 */
	private int comeFrom;
	private TextView txt_news_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			view = inflater.inflate(Helper.getLayoutId(activity,"buoy_mzpay"), container, false);
		else
			view = inflater.inflate(Helper.getLayoutId(activity,"buoy_mzpay_port"), container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		showVip();
		showNews();
		initData();
	}

	private void showNews() {
		txt_news_num = (TextView)findViewById(Helper.getResId(activity, "txt_news_num"));
		if (sdk.hasMsg) {
			txt_news_num.setVisibility(View.VISIBLE);
		}
	}

	private void showVip() {
		if (sdk.account.getIsauto() == 0) {
            ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}
		
		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}
	}

	private WebView webView;
	ProgressBar pb;
	private void initData(){
		String username;
		// Falls back to getUsn when the updated name is empty; this username is only logged, while
		// the URL below uses getUsn.
		if (sdk.account.getUpdate_username().equals("")){
			username = sdk.account.getUsn();
		}else{
			username = sdk.account.getUpdate_username();
		}
		Log.d("TAG","+++++++++++++++++++充值+++++++++++++"+sdk.gameId +"+username=="+username+"pack_id="+sdk.packetId+"device_id=="+
		sdk.deviceId);

		// Only the username is URL-encoded; gameId, packetId and deviceId go in as their plain
		// string forms.
		webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/muzhi/azmzcoin_recharge/index.do?appId="+sdk.gameId
				+"&username="+GameSDK.urlEncode(sdk.account.getUsn())+"&pack_id="+sdk.packetId+"&device_id="+sdk.deviceId);

		// Zoom is enabled here, unlike the strategy page.
		webView.getSettings().setSupportZoom(true);//设置webview支持缩放功能
		webView.getSettings().setBuiltInZoomControls(true);//显示webview缩放按钮
		webView.getSettings().setJavaScriptEnabled(true);//支持js
		// The progress callback does nothing, so pb keeps the state its layout gives it while the
		// page loads.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 Util_G.debug("---------------"+url);
				 if(url.contains("usfun://")) {

					 BuoyMZPayFrag payMZFrag = new BuoyMZPayFrag();
					 startFragment(payMZFrag);
					 return false;

				 }else if (!url.startsWith("http:") && !url.startsWith("https:")) {
					 // A scheme other than http or https is opened by openOutside only when
					 // isWeixinAvailable returns true, and returning true stops the WebView from
					 // loading it; otherwise a toast asks the user to install the app and the
					 // WebView handles the URL.
					 if (PaymentActivity.isWeixinAvailable(activity)) {
						 openOutside(url);
						 return true;
					 } else {
						 sdk.makeToast("当前手机没有安装微信，请安装微信后重试!");
						 return false;
					 }
				 }
				 return false;
	            }
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On any load error the WebView is given an empty URL to load.
				webView.loadUrl("");
				Util_G.debug(errorCode);
				// -2 is WebViewClient.ERROR_HOST_LOOKUP, so only that code gets the toast asking
				// the user to connect to the network.
				if(errorCode == -2){
					Util_G.debug("没有网络啦..");
					sdk.makeToast("请连接网络后重试");
				}
			}
		});

		// Exposes getMsgContent to page scripts as ContactJS.
		webView.addJavascriptInterface(new Contact(), "ContactJS");

	}

	private void initView() {
		txt_exit = (TextView)findViewById(Helper.getResId(activity, "txt_exit"));
		txt_exit.setOnClickListener(this);

		webView = (WebView) findViewById(Helper.getResId(activity, "webView"));

		pb = (ProgressBar)findViewById(Helper.getResId(activity, "pb"));
		pb.setMax(100);
		img_vip = (ImageView)findViewById(Helper.getResId(activity, "img_vip"));

		lin_lb = (LinearLayout)findViewById(Helper.getResId(activity, "lin_lb"));
		img_lb = (ImageView)findViewById(Helper.getResId(activity, "img_lb"));
		txt_lb = (TextView)findViewById(Helper.getResId(activity, "txt_lb"));

		lin_xx = (LinearLayout)findViewById(Helper.getResId(activity, "lin_xx"));
		img_xx = (ImageView)findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx = (TextView)findViewById(Helper.getResId(activity, "txt_xx"));

		lin_xiao_xi = (LinearLayout) findViewById(R.id.lin_xiao_xi);

		img_back = (ImageView)findViewById(Helper.getResId(activity, "img_back"));
		lin_back = (LinearLayout)findViewById(Helper.getResId(activity, "lin_back"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity, "img_userimage"));

		// Looked up through R.id like lin_xiao_xi; onClick opens BuoyGongLueFrag for it.
		View lin_gongLue = findViewById(R.id.lin_gong_lue);
		lin_gongLue.setOnClickListener(this);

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
		// The key is always reported as unhandled, even when goback has just started BuoyFrag.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
		}
		return false;
	}


	/**
	 * Returns the user to BuoyFrag for comeFrom 0 or 13, starting a new instance each time.
	 */
	public void goback(){
       if(comeFrom == 0){
		BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
	   }
	   if(comeFrom == 13){
		   BuoyFrag buoyFrag = new BuoyFrag();
		   startFragment(buoyFrag);
	   }
	
	}
	
	@Override
	public void onClick(View v) {
		int tempId = v.getId();
		if (tempId == Helper.getResId(activity, "img_back") || tempId == Helper.getResId(activity, "lin_back")) {
            goback();

		}else if (tempId == Helper.getResId(activity, "txt_exit")) {
			activity.finish();
		}
		else if (tempId == Helper.getResId(activity, "img_userimage")) {
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
	 	else if (tempId == Helper.getResId(activity, "lin_smrz") || tempId == Helper.getResId(activity, "img_smrz")|| tempId == Helper.getResId(activity, "txt_smrz")) {

	        BuoyRealNameFrag realNameFrag = new BuoyRealNameFrag();
	        // Posts message 3 to the new fragment's handler before it is started, where
	        // BuoyGongLueFrag posts 0.
	        realNameFrag.handler.sendEmptyMessage(3);
	        startFragment(realNameFrag);
	        
	 	}else if (tempId == Helper.getResId(activity, "lin_lb") || tempId == Helper.getResId(activity, "img_lb")|| tempId == Helper.getResId(activity, "txt_lb")) {
	 		
			PackectFrag packectFrag = new PackectFrag();
			packectFrag.handler.sendEmptyMessage(5);
	        startFragment(packectFrag);
	 		
	 	} else if (tempId == Helper.getResId(activity, "lin_xx") || tempId == Helper.getResId(activity, "img_xx")|| tempId == Helper.getResId(activity, "txt_xx")) {
			// Hides the badge and clears the shared hasMsg flag before opening the message centre.
			txt_news_num.setVisibility(View.GONE);

			sdk.hasMsg = false;
	 		NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
			newsCenterFrag.handler.sendEmptyMessage(5);
	        startFragment(newsCenterFrag);
	        
	 	}else if(tempId == R.id.lin_gong_lue){
			BuoyGongLueFrag buoyGongLueFrag = new BuoyGongLueFrag();
			startFragment(buoyGongLueFrag);
		}else if(tempId == R.id.lin_xiao_xi){
			BuoyXiaoXiFrag buoyXiaoXiFrag = new BuoyXiaoXiFrag();
			startFragment(buoyXiaoXiFrag);
		}
	}
	
	private class Contact {

		/**
		 * Called from page script on the bridge thread, so the dialog is built and shown through
		 * runOnUiThread.
		 */
		@JavascriptInterface
		 public void getMsgContent(final String content) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TipsDialog dialog = new TipsDialog(activity, content, Helper.getResStyle(activity, "dialog"), false, new TipsDialog.OnCloseListener() {

						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							// The dialog closes only when the listener reports confirm as true; a
							// false result leaves it open.
							if (confirm) {
								dialog.dismiss();
							}
						}
					});
					dialog.show();
				}
			});

		}
	}
}
