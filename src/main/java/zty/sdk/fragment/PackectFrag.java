/*
 * Shows the gift-pack screen of the floating menu. It inflates a landscape or portrait layout,
 * wires the header and navigation views, and shows the VIP badge and unread-message marker from
 * shared sdk state. It then loads a server gift page into a WebView. The page receives account
 * details in the URL query and through a JavaScript bridge named ContactJs, which can also copy a
 * gift code to the clipboard. Navigation clicks switch fragments through startFragment, while the
 * back key and the exit text finish the activity.
 */
package zty.sdk.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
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

import zty.sdk.R;
import zty.sdk.game.GameSDK;
import zty.sdk.activity.BuoyActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.Util_G;

public class PackectFrag extends BaseFragment implements View.OnClickListener,
						LoginActivity.LKeyListener {
	private TextView txt_exit;
	private ImageView img_vip;
	private ImageView img_xx;
	private WebView web_lb;
	ProgressBar pb;
	private TextView txt_xx;
	private LinearLayout lin_xiao_xi;
	private LinearLayout lin_xx;
	private ImageView img_back;
	private LinearLayout lin_back;
	private ImageView img_userimage;
	private TextView txt_news_num;
	private int comeFrom;
	private ImageView img_smrz;
	private TextView txt_smrz;
	public String giftType;
	private final String TAG = getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// Orientation is read once, at inflation. Both layouts must hold every id looked up in
		// initView, because a missing view comes back null and the following listener calls would
		// fail.
		if(getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE){	//横屏
			view = inflater.inflate(Helper.getLayoutId(activity,
					"packect_center"), container, false);
		}else{
			view = 	inflater.inflate(Helper.getLayoutId(activity, 
					"packect_center_port"), container,
					false);
		}
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first: showVip draws into img_vip, and initData uses web_lb and pb,
		// all found there.
		initView();
		showVip();
		showNews();
		initData();
	}

	private void showNews() {
		txt_news_num = (TextView) findViewById(Helper.getResId(activity,
				"txt_news_num"));
		// The marker is only shown here, never hidden; clicking the message entry hides it and
		// clears sdk.hasMsg.
		if (sdk.hasMsg) {
			txt_news_num.setVisibility(View.VISIBLE);
		}

	}

	private void showVip() {
		// isauto selects between two badge styles; any value other than 0 or 1 leaves img_vip
		// untouched.
		if (sdk.account.getIsauto() == 0) {
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity,
					img_vip);
		}
		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil
					.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}

	}

	private void initData() {
		// JavaScript must be on for the page to reach the ContactJs bridge added at the end of
		// this method.
		web_lb.getSettings().setJavaScriptEnabled(true);
		web_lb.getSettings().setDomStorageEnabled(true);
		// This plain client is replaced further down by one that drives the progress bar.
		web_lb.setWebChromeClient(new WebChromeClient());
		web_lb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Only the username goes through GameSDK.urlEncode; the other values are appended as they
		// are. For example, with giftType "vip" the URL ends in "&islogo=" plus is_logo, then
		// "&giftType=vip".
		String url = zty.sdk.game.Constants.SERVER_URL + "/sdkweb/gift/gifteo.html?username="
				+ GameSDK.urlEncode(sdk.account.getUpdate_username())
				+ "&userid="
				+ sdk.account.getUserid()
				+ "&useracount="
				+ sdk.mzbalance
				+ "&gameid="
				+ sdk.gameId + "&islogo=" + sdk.is_logo;
		// giftType is public and must be set before onActivityCreated runs; left null, the page
		// opens without a specific gift.
		if(null != giftType){	//领取指定礼包码
			url += "&giftType=" + giftType; 
		}
		web_lb.loadUrl(url);
		Log.d(TAG, "loadUrl:" + url);

		web_lb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// pb has a maximum of 100, so the page progress maps onto it directly. The bar is
				// hidden at 100 and is not shown again for later loads in this fragment.
				pb.setProgress(newProgress);
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		web_lb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 桥接口给出用户名：只在本页打开 SDK 服务器的页面，其它地址交给系统
				if (url.startsWith(zty.sdk.game.Constants.SERVER_URL + "/")) {
					// Returning false lets this WebView load the page itself; returning true hands
					// the URL to openOutside and nothing loads here. The trailing slash stops a
					// URL that only starts with the same characters, such as SERVER_URL followed
					// by ".example", from matching.
					return false;
				}
				openOutside(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				web_lb.loadUrl("");
				Util_G.debug(errorCode);
				// Only a failed host lookup, meaning no network, raises a toast; every other error
				// code is only logged.
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					Util_G.debug("没有网络啦..");
					sdk.makeToast("请连接网络后重试");
				}
			}
		});

		// The page reaches this object as ContactJs, and only methods marked @JavascriptInterface
		// can be called.
		web_lb.addJavascriptInterface(new Contact(), "ContactJs");
	}

	private void initView() {
		txt_exit = (TextView) findViewById(Helper.getResId(activity,
				"txt_exit"));
		txt_exit.setOnClickListener(this);
		img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));
		img_xx = (ImageView) findViewById(Helper
				.getResId(activity, "img_xx"));
		web_lb = (WebView) findViewById(Helper.getResId(activity,
				"web_lb"));
		
		pb = (ProgressBar) findViewById(Helper.getResId(activity, "pb"));
		pb.setMax(100);
		
		
		
		txt_xx = (TextView) findViewById(Helper
				.getResId(activity, "txt_xx"));
		lin_xiao_xi = (LinearLayout) findViewById(R.id.lin_xiao_xi);
		
		
		lin_xx = (LinearLayout) findViewById(Helper
				.getResId(activity, "lin_xx"));
		img_back = (ImageView) findViewById(Helper.getResId(activity, "img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity, "lin_back"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity, "img_userimage"));
		
		View lin_gongLue = findViewById(R.id.lin_gong_lue);
		lin_gongLue.setOnClickListener(this);
		
		// touxiangDrawable is a static field on BuoyActivity; while it is null the image view
		// shows nothing.
		img_userimage.setImageDrawable(BuoyActivity.touxiangDrawable);
		img_userimage.setOnClickListener(this);
		
		img_back.setOnClickListener(this);
		
		lin_back.setOnClickListener(this);
		
		img_xx.setOnClickListener(this);
		txt_xx.setOnClickListener(this);
		lin_xiao_xi.setOnClickListener(this);
		lin_xx.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false even after finishing the activity, so the key is reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
		}
		return false;
	}

	private void goback() {
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		int tempId = v.getId();
	
		// Ids are resolved by resource name on every click, while lin_gong_lue and lin_xiao_xi are
		// compared against generated R ids.
		if (tempId == Helper.getResId(activity, "img_back")
				|| tempId ==  Helper.getResId(activity, "lin_back")) {
			goback();
		} else if(tempId == Helper.getResId(activity, "txt_exit")){
			activity.finish();
		} else if(tempId == Helper.getResId(activity, "img_userimage")){
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}else if(tempId == Helper.getResId(activity, "lin_xx")
				|| tempId == Helper.getResId(activity, "img_xx")
				|| tempId == Helper.getResId(activity, "txt_xx")){
			// Opening messages clears both the on-screen marker and the shared flag before
			// switching fragments.
			txt_news_num.setVisibility(View.GONE);
			sdk.hasMsg = false;
			NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
			// The message is queued on the new fragment's handler before startFragment runs.
			newsCenterFrag.handler.sendEmptyMessage(2);
			startFragment(newsCenterFrag);
		}else if(tempId == Helper.getResId(activity, "lin_smrz")
				|| tempId == Helper.getResId(activity, "txt_smrz") 
				|| tempId == Helper.getResId(activity, "img_smrz")){
			BuoyRealNameFrag buoyRealNameFrag = new BuoyRealNameFrag();
			buoyRealNameFrag.handler.sendEmptyMessage(1);
			startFragment(buoyRealNameFrag);
		}else if(tempId == R.id.lin_gong_lue){
		
			BuoyGongLueFrag frag = new BuoyGongLueFrag();
			startFragment(frag);
			
		}else if(tempId == R.id.lin_xiao_xi){
			BuoyXiaoXiFrag frag = new BuoyXiaoXiFrag();
			startFragment(frag);
		}
	}

	/**
	 * The WebView calls these methods from page script on its own background thread, not the UI
	 * thread, and they read the shared sdk state.
	 */
	private final class Contact {
		/** 用于获取用户名称的方法 */
		@JavascriptInterface
		public String getUsername() {
			return sdk.account.getUsn();
		}
		/** 用于获取游戏id的方法 */
		@JavascriptInterface
		public int getGameid() {
			return Integer.valueOf(sdk.gameId);
		}
		/** 用于获取图标地址的方法 */
		
		@JavascriptInterface
		public void getUserIcon() {
		}
	
		/** 用于获取游戏名称的方法 */
		
		@JavascriptInterface
		public void getGameName() {
			
		}
		@JavascriptInterface
		public void copyToClipboard(String giftCode){				//复制到剪切板
			Util_G.debug("-----------------" + giftCode);
			ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// The trimmed code goes to the clipboard while the toast shows it untrimmed; a null
			// code would throw at trim.
			cmb.setText(giftCode.trim());
			sdk.makeToast(giftCode);
			
		}
		
	}

	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only what values below 100 are stored as the origin; every message is still passed on to
		// BaseFragment.
		if(msg.what < 100){
			comeFrom = msg.what;
		}
		return super.handleMessage(msg);
	}
}
