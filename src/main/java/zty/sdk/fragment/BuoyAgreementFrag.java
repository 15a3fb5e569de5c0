/*
 * Shows the agreement web page in the floating-menu screen, with a menu bar that leads to other
 * menu pages. onActivityCreated finds the views first. It then sets the VIP badge and the
 * unread-message badge from sdk state, and loads the page last, because showVip and initData use
 * img_vip, webView and pb, which initView sets. Bar clicks open other fragments through
 * startFragment and queue code 8 on each target's handler first. Back opens BuoyUpgradeFrag.
 */
package zty.sdk.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;

public class BuoyAgreementFrag extends BaseFragment implements
		View.OnClickListener, LoginActivity.LKeyListener {

	private int comeFrom;

	private TextView txt_exit;
	private WebView webView;
	ProgressBar pb;
	private ImageView img_userimage;
	private LinearLayout lin_back;
	private ImageView img_back;
	private ImageView img_smrz;
	private LinearLayout lin_smrz;
	private ImageView img_lb;
	private LinearLayout lin_lb;
	private ImageView img_xx;
	private LinearLayout lin_xx;

	private TextView txt_smrz;

	private TextView txt_lb;

	private TextView txt_xx;

	private ImageView img_vip;

	private TextView txt_news_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// Landscape picks "buoy_agreement"; every other orientation value, including undefined,
		// falls through to the "buoy_agreement_port" layout.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(Helper.getLayoutId(activity, "buoy_agreement"), container,
					false);
		} else {
			view = inflater.inflate(Helper.getLayoutId(activity, "buoy_agreement_port"),
					container, false);
		}

		return view;
	}

	/**
	 * The order matters: initView must run first because showVip and initData read fields that it
	 * fills, and those fields are null until then.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		showVip();
		showNews();
		initData();

	}

	/**
	 * The badge is only made visible here, never hidden, so when hasMsg is false it keeps the
	 * visibility the layout gives it.
	 */
	private void showNews() {
		txt_news_num = (TextView) findViewById(Helper.getResId(activity, "txt_news_num"));
		if (sdk.hasMsg) {
			txt_news_num.setVisibility(View.VISIBLE);
		}

	}

	private void showVip() {
		// Isauto 0 and 1 pick different badge styles; any other value leaves img_vip as the layout
		// has it.
		if (sdk.account.getIsauto() == 0) {
			ShowVipUtil
					.zsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}

		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity,
					img_vip);
		}

	}

	private void initData() {
		// is_logo "1" selects Agreement2.html and any other value selects Agreement.html; both
		// carry the game id as a query value, so gameId 12 gives ".../Agreement.html?game_id=12".
		if (sdk.is_logo.equals("1")) {
			webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/subpage/notice/Agreement2.html?game_id=" + sdk.gameId);
		} else {
			webView.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/subpage/notice/Agreement.html?game_id=" + sdk.gameId);
		}

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {// 监听进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Progress arrives as 0 to 100, which matches the max set on pb in initView; the
				// bar is hidden once it reaches 100 and nothing here shows it again.
				pb.setProgress(newProgress);

				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	private void initView() {
		txt_exit = (TextView) findViewById(Helper.getResId(activity, "txt_exit"));
		txt_exit.setOnClickListener(this);
		webView = (WebView) findViewById(Helper.getResId(activity, "webView"));
		pb = (ProgressBar) findViewById(Helper.getResId(activity, "pb"));
		// A max of 100 lets the WebChromeClient progress value be passed straight to setProgress
		// without scaling.
		pb.setMax(100);
		img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));
		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity, "lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity, "img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity, "txt_lb"));

		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity, "lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity, "txt_xx"));
		lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity, "lin_smrz"));
		img_smrz = (ImageView) findViewById(Helper.getResId(activity, "img_smrz"));
		txt_smrz = (TextView) findViewById(Helper.getResId(activity, "txt_smrz"));
		img_back = (ImageView) findViewById(Helper.getResId(activity, "img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity, "lin_back"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity, "img_userimage"));
		// The icon, label and row of each menu item all share this listener, so onClick treats any
		// of the three ids as the same action.
		img_userimage.setOnClickListener(this);
		img_back.setOnClickListener(this);
		lin_back.setOnClickListener(this);

		img_smrz.setOnClickListener(this);
		img_lb.setOnClickListener(this);
		img_xx.setOnClickListener(this);
		txt_smrz.setOnClickListener(this);
		txt_lb.setOnClickListener(this);
		txt_xx.setOnClickListener(this);
		lin_smrz.setOnClickListener(this);
		lin_lb.setOnClickListener(this);
		lin_xx.setOnClickListener(this);

	}

	/**
	 * Back runs goback but returns false, reporting the key as not consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
		}
		return false;
	}

	public void goback() {
		BuoyUpgradeFrag frag = new BuoyUpgradeFrag();
		startFragment(frag);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by name on each click, so every branch compares against resource ids
		// resolved at run time rather than constants.
		if (id == Helper.getResId(activity, "img_back") || id == Helper.getResId(activity, "lin_back")) {
			goback();
		} else if (id == Helper.getResId(activity, "txt_exit")) {
			activity.finish();
		} else if (id == Helper.getResId(activity, "img_userimage")) {
			BuoyFrag frag = new BuoyFrag();
			startFragment(frag);

		} else if (id == Helper.getResId(activity, "lin_smrz") || id == Helper.getResId(activity, "img_smrz")
				|| (id == Helper.getResId(activity, "txt_smrz"))) {
			BuoyRealNameFrag frag = new BuoyRealNameFrag();
			// Code 8 is queued on the target's handler before startFragment; BuoyBindFrag stores
			// codes of this kind as comeFrom.
			frag.handler.sendEmptyMessage(8);
			startFragment(frag);

		} else if (id == Helper.getResId(activity, "lin_lb") || id == Helper.getResId(activity, "img_lb")
				|| (id == Helper.getResId(activity, "txt_lb"))) {
			PackectFrag frag = new PackectFrag();

			frag.handler.sendEmptyMessage(8);
			startFragment(frag);

		} else if (id == Helper.getResId(activity, "lin_xx") || id == Helper.getResId(activity, "img_xx")
				|| (id == Helper.getResId(activity, "txt_xx"))) {
			// Opening the message center clears both the badge and sdk.hasMsg, so showNews on
			// other pages leaves the badge hidden afterwards.
			txt_news_num.setVisibility(View.GONE);
			sdk.hasMsg = false;

			NewsCenterFrag frag = new NewsCenterFrag();
			frag.handler.sendEmptyMessage(8);
			startFragment(frag);

		}

	}
}
