/*
 * Shows a customer-service web page in a WebView for the current SDK account, and lets that page
 * read account data and upload images through a JavaScript bridge. onActivityCreated builds the
 * views, the VIP badge and the unread marker, then sets up the WebView, its URL routing and its
 * file chooser. Bridge calls picture and takePhoto start a gallery pick or a camera capture, and
 * the path then passes through ProcessActivity; onResume Base64-encodes the resulting bitmap, and
 * SubNews posts it with webId on a background thread and reports the outcome to the page through
 * updateMsg. The WebChromeClient file-chooser path instead hands the picked URIs back through
 * mUploadMessage or mUploadCallbackAboveL. webId, imageUri, pathTakePhoto and pathImage carry
 * state from bridge calls through activity results to onResume.
 */
package zty.sdk.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import zty.sdk.R;
import zty.sdk.activity.BuoyActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.model.ImagePath;
import zty.sdk.model.QuestionInfo;
import zty.sdk.photo.ProcessActivity;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.DialogUtil.DialogCallBack;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ImageManager;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.Util_G;

/**
 * Implements LKeyListener so the host can route key presses into onKeyDown, and extends
 * BaseFragment so handleMessage can receive codes sent before the fragment is shown.
 */
public class NewsCenterFrag extends BaseFragment implements View.OnClickListener,
		LoginActivity.LKeyListener {
	/**
	 * Holds the what code of the last message below 100 that handleMessage received.
	 */
	private int comeFrom;
	private ImageView img_smrz;
	private TextView txt_smrz;
	private ImageView img_back, img_lb, img_xx, img_vip, img_userimage;
	private LinearLayout lin_back, lin_lb, lin_xx, lin_xiao_xi;
	private TextView txt_exit, txt_lb, txt_xx, txt_news_num;
	private WebView web_news;
	/**
	 * Request codes 1 to 3 belong to the bridge's image flow: a gallery pick, the ProcessActivity
	 * step and a camera capture. They stay distinct from FILECHOOSER_RESULTCODE (4) so
	 * onActivityResult can tell the flows apart.
	 */
	private final int IMAGE_OPEN = 1;
	private final int GET_DATA = 2;
	private final int TAKE_PHOTO = 3;
	/**
	 * Id passed in by the page to picture or openCamera and sent with the upload in SubNews.
	 */
	private String webId;
	/**
	 * Written by openCamera and by take, takePhoto and takeVideo, so it holds whichever target was
	 * set last. It serves as the camera output, the media-scan target and the chooser fallback
	 * result.
	 */
	private Uri imageUri;
	File file;
	ProgressBar pb;
	// 缓存url对应的文件的path
	private String pathTakePhoto;
	// 返回的每一个imagedata对应的path
	private String pathImage;

	private String imageurl = "";

	/**
	 * Gains one map, holding the bitmap and its path, for each image that onResume uploads.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// The layout is chosen by the current orientation, landscape or portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(
					Helper.getLayoutId(activity, "news_center"), container,
					false);
		} else {
			view = inflater.inflate(
					Helper.getLayoutId(activity, "news_center_port"),
					container, false);
		}
		return view;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If there is no SDK instance, the method returns before any view is looked up, so every
		// view field stays null.
		sdk = GameSDK.getOkInstance();

		if (sdk == null)
			return;
		// initView must run first because showVip and initData use img_vip and web_news, which it
		// assigns.
		initView();
		showVip();
		showNews();
		initData();

	}

	private void showNews() {
		txt_news_num = (TextView) findViewById(Helper.getResId(activity,
				"txt_news_num"));
		if (sdk.hasMsg) {
			txt_news_num.setVisibility(View.VISIBLE);
		}
	}

	private void showVip() {
		// An isauto of 0 or 1 picks the badge helper. Any other value leaves img_vip untouched.
		if (sdk.account.getIsauto() == 0) {
			ShowVipUtil.zsvip_level(sdk.account
					.getVip_level(), activity, img_vip);
		}
		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil.fzsvip_level(sdk.account
					.getVip_level(), activity, img_vip);
		}

	}

	private void initData() {
		imageItem = new ArrayList<HashMap<String, Object>>();
		// Keeps the shared list non-empty by adding a null placeholder. A successful upload in
		// SubNews clears the list again.
		if (sdk.imagePaths.size() == 0) {
			sdk.imagePaths.add(null);
		}
		web_news.getSettings().setDomStorageEnabled(true);
		web_news.getSettings().setUseWideViewPort(true);
		web_news.getSettings().setLoadWithOverviewMode(true);
		web_news.getSettings().setAppCacheEnabled(true);
		web_news.getSettings().setDefaultTextEncodingName("UTF-8");
		// 设置可以请求资源
		web_news.getSettings().setAllowContentAccess(true);
		web_news.getSettings().setAllowFileAccess(false);
		web_news.getSettings().setJavaScriptEnabled(true);
		// 设置支持缩放，使可以在WEBVIEW中放大缩小
		web_news.getSettings().setSupportZoom(true);
		web_news.getSettings().setBuiltInZoomControls(true);
		// 设置不使用缓存
		web_news.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The URL carries the account id, the VIP level and the URL-encoded nickname as query
		// parameters. The debug log below prints the nickname unencoded.
		web_news.loadUrl(zty.sdk.game.Constants.SERVER_URL + "/mStandAloneWeb/html/CustomerLoad.html"
				+ "?accountId="
				+ sdk.account.getUserid()
				+ "&level="
				+ sdk.account.getVip_level()
				+ "&nickName=" + GameSDK.urlEncode(sdk.account.getUsn()));
		Util_G.debug(zty.sdk.game.Constants.SERVER_URL + "/mStandAloneWeb/html/CustomerLoad.html"
				+ "?accountId="
				+ sdk.account.getUserid()
				+ "&level="
				+ sdk.account.getVip_level()
				+ "&nickName="
				+ sdk.account.getUsn());
		web_news.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("usfun://")) {
					Util_G.debug("--------------" + url);
					BuoyFrag mBuoyFrag = new BuoyFrag();
					mBuoyFrag.handler.sendEmptyMessage(23);
					startFragment(mBuoyFrag);
					view.loadUrl(url);
				} else if (url.startsWith(zty.sdk.game.Constants.SERVER_URL + "/")) {
					// 桥接口给出账号和相机：只在本页打开 SDK 服务器的页面，其它地址交给系统
					view.loadUrl(url);
					// For server pages the method returns false, so the WebView carries on with
					// the navigation itself.
					return false;
				} else {
					openOutside(url);

				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				web_news.loadUrl("");

				Util_G.debug(errorCode);
				// Only a DNS failure shows the network toast. Other error codes are only logged.
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					Util_G.debug("没有网络啦..");
					sdk.makeToast("请连接网络后重试");
				}

			}

		});
		web_news.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {

				// The callback is stored before any picker starts so that onActivityResult can
				// complete it later.
				mUploadCallbackAboveL = filePathCallback;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					String acceptTypes[]  = fileChooserParams.getAcceptTypes();
					String acceptType = acceptTypes.length > 0 ? acceptTypes[0] : "";
					if (acceptType.contains("image")) {
						takePhoto();
					} else if (acceptType.contains("video")) {
						takeVideo();
					} else {
						take();
					}
				} else {
					take();
				}
				return true;
			}

			// These overloads carry no @Override. Each stores the single-Uri callback and opens
			// the mixed image/video chooser, whatever accept type or capture value is passed.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				take();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				take();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				take();
			}
		});

		// Exposes Contact to page JavaScript under the name ContactJs. Only its
		// @JavascriptInterface methods can be called from the page.
		web_news.addJavascriptInterface(new Contact(), "ContactJs");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Util_G.debug("666");
		// Code 2 matches the CAMERA permission request in Contact.takePhoto. The outcome is only
		// logged, so the page must call takePhoto again once access is granted.
		switch (requestCode) {
		case 2:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许了权限
				Util_G.debug("111111");
			} else {// 没有允许权限
				Util_G.debug("222222");

			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri result = null;
		// A content URI is resolved to a file path through the MediaStore DATA column, while a URI
		// without an authority uses its path directly. Either path goes to ProcessActivity under
		// GET_DATA.
		if (requestCode == IMAGE_OPEN && resultCode == activity.RESULT_OK) {
			Uri uri = data.getData();
			String imagePath;
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				Cursor cursor = activity.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// A null cursor ends the whole callback.
				if (null == cursor) {
					return;
				}
				cursor.moveToFirst();
				imagePath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
				Intent i = new Intent(activity, ProcessActivity.class);
				i.putExtra("path", imagePath);
				startActivityForResult(i, GET_DATA);

			} else {
				imagePath = uri.getPath();
				Intent i = new Intent(activity, ProcessActivity.class);
				i.putExtra("path", imagePath);
				startActivityForResult(i, GET_DATA);
			}
		}
		// The processed path is read from the SDK's shared info object, not from the result
		// intent. onResume picks it up, because it runs after this callback.
		if (resultCode == activity.RESULT_OK && requestCode == GET_DATA) {
			pathImage = GameSDK.getOkInstance().info.getPricePath();
			Util_G.debug("--------------图片上传");
		}
		// Camera result: the captured file at imageUri is broadcast for media scanning, then
		// pathTakePhoto goes to ProcessActivity, which merges this flow into the GET_DATA step.
		if (resultCode == activity.RESULT_OK && requestCode == TAKE_PHOTO) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			Intent intentBc = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			intentBc.setData(imageUri);
			activity.sendBroadcast(intentBc);
			Intent intentPut = new Intent(activity, ProcessActivity.class);
			intentPut.putExtra("path", pathTakePhoto);
			startActivityForResult(intentPut, GET_DATA);
		}
		// The loop body runs at most once. It breaks out for any other request code and returns
		// otherwise.
		do {
			if (requestCode != FILECHOOSER_RESULTCODE) {
				break;
			}
			// The media scan runs even when the chooser was cancelled.
			updatePhotos();
			if (mUploadMessage == null && mUploadCallbackAboveL == null) {
				return;
			}
			// A single URI is taken only when the result is OK and carries data.
			if (null != data && activity.RESULT_OK == resultCode) {
				result = data.getData();
			}
			// The Lollipop callback wins when both are set. Either callback is cleared after one
			// delivery, and null is still delivered on cancel so the pending chooser request
			// completes.
			if (mUploadCallbackAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, data);
			} else if (mUploadMessage != null) {
				if (result == null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				} else {
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}

			}

			return;
		} while (true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after the GET_DATA result has set pathImage. Clearing pathImage before the upload
		// means each processed image is sent once, even if the fragment resumes again.
		if (!TextUtils.isEmpty(pathImage)) {
			Bitmap addbmp = BitmapFactory.decodeFile(pathImage);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addbmp);
			map.put("pathImage", pathImage);
			imageItem.add(map);
			pathImage = null;

			// Holds the Base64 PNG text that the SubNews thread reads.
			imageurl = bitmaptoString(addbmp);
			ImagePath mImagePath = new ImagePath();
			mImagePath.setImageurl(imageurl);
			sdk.imagePaths.add(mImagePath);
			SubNews();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Util_G.debug("我离开了这个页面");
	}

	private void SubNews() {
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the UI thread, and results are posted to the handler
				// so WebView and toast calls run on the main thread. A null response throws when
				// toString is called, and the catch reports it as a failure.
				Object response = ImageManager.setNewsImgByStr(imageurl, webId);
				Util_G.debug("-------------" + response);
				try {
					final QuestionInfo questionInfo = JSON.parseObject(
							response.toString(), QuestionInfo.class);
					// If parsing yields null, nothing is reported to the page.
					if (questionInfo != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Success means the ret field equals the string "true". It clears
								// the shared image list and calls updateMsg(1), and anything else
								// calls updateMsg(2).
								if (questionInfo.getRet().equals("true")) {
									sdk.imagePaths.clear();
									sdk.makeToast("发送成功");
									web_news.loadUrl("javascript:updateMsg(1)");
								} else {
									sdk.makeToast("图片上传失败");
									web_news.loadUrl("javascript:updateMsg(2)");
								}
							}

						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							sdk.makeToast("图片上传失败");
							web_news.loadUrl("javascript:updateMsg(2)");
						}

					});
				}

			}

		}.start();
	}

	// 将图片转换为string
	private String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();

		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
		// with line breaks.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);

		byte[] bytes = bStream.toByteArray();

		return Base64.encodeToString(bytes, Base64.DEFAULT);

	}

	// 初始化控件
	private void initView() {
		txt_exit = (TextView) findViewById(Helper.getResId(activity,
				"txt_exit"));
		txt_exit.setOnClickListener(this);
		web_news = (WebView) findViewById(Helper.getResId(activity, "web_news"));
		pb = (ProgressBar) findViewById(Helper.getResId(activity, "pb"));
		pb.setMax(100);

		img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));
		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity, "img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity, "txt_lb"));
		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity, "txt_xx"));
		lin_xiao_xi = (LinearLayout) findViewById(R.id.lin_xiao_xi);

		// 返回建的控件
		img_back = (ImageView) findViewById(Helper.getResId(activity,
				"img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_back"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity,
				"img_userimage"));
		View lin_gongLue = findViewById(R.id.lin_gong_lue);

		lin_gongLue.setOnClickListener(this);

		// The avatar comes from a static drawable held by BuoyActivity.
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
	public void onClick(View v) {
		int tempId = v.getId();
		// Ids are compared through Helper lookups on each click. Back asks for confirmation, while
		// txt_exit finishes the activity directly. The other branches replace this fragment, and
		// some first send a code to the new fragment's handler.
		if (tempId == Helper.getResId(activity, "img_back")
				|| tempId == Helper.getResId(activity, "lin_back")) {
			confirmGoBack();
		} else if (tempId == Helper.getResId(activity, "txt_exit")) {
			activity.finish();
		} else if(tempId ==Helper.getResId(activity, "lin_smrz")||tempId ==Helper.getResId(activity, "img_smrz")||tempId ==Helper.getResId(activity, "txt_smrz")){
			
			BuoyRealNameFrag mBuoyRealNameFrag = new BuoyRealNameFrag();
			mBuoyRealNameFrag.handler.sendEmptyMessage(2);
			startFragment(mBuoyRealNameFrag);
		} else if (tempId == Helper.getResId(activity, "img_userimage")) {
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		} else if (tempId == Helper.getResId(activity, "lin_lb")
				|| tempId == Helper.getResId(activity, "img_lb")
				|| tempId == Helper.getResId(activity, "txt_lb")) {
			PackectFrag packectFrag = new PackectFrag();
			packectFrag.handler.sendEmptyMessage(2);
			startFragment(packectFrag);
		} else if (tempId == R.id.lin_gong_lue) {
			BuoyGongLueFrag mBuoyGongLueFrag = new BuoyGongLueFrag();
			startFragment(mBuoyGongLueFrag);
		} else if (tempId == R.id.lin_xiao_xi) {
			BuoyXiaoXiFrag mBuoyXiaoXiFrag = new BuoyXiaoXiFrag();
			startFragment(mBuoyXiaoXiFrag);
		}
	}

	private void goback() {
		activity.finish();
	}

	private void confirmGoBack() {
		// The first callback finishes the activity. The second does nothing and just leaves the
		// dialog.
		DialogCallBack[] callbacks = getCallBacks();
		DialogUtil.showNormalDialog(activity, getResources().getString(
				Helper.getResStr(activity, "confirm_exit")), callbacks, 5);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes of 100 or more are not recorded, and every message is still passed to the base
		// class.
		if (msg.what < 100) {
			comeFrom = msg.what;
		}
		return super.handleMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit confirmation. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmGoBack();
		}
		return false;
	}

	// 点击事件的各类回掉回掉
	private DialogCallBack[] getCallBacks() {
		DialogCallBack[] callbacks = new DialogCallBack[] { null, null };
		DialogCallBack positiveCb = null;

		positiveCb = new DialogCallBack() {
			@Override
			public void callBack() {
				goback();
			}
		};

		DialogCallBack negativeCb = null;

		negativeCb = new DialogCallBack() {
			@Override
			public void callBack() {
			}
		};
		callbacks[0] = positiveCb;
		callbacks[1] = negativeCb;
		return callbacks;
	}

	/**
	 * Methods reached from page JavaScript run on the WebView's bridge thread, not the UI thread.
	 * cameraIsCanUse and openCamera lack the annotation, so the page cannot call them.
	 */
	private final class Contact {
		@JavascriptInterface
		public String getUsername() {
			return sdk.account.getUsn();
		}

		@JavascriptInterface
		public void mzBack() {
			startFragment(new BuoyFrag());
		}

		@JavascriptInterface
		public String getGameId() {
			return sdk.gameId;
		}

		@JavascriptInterface
		public String getAccountId() {
			return sdk.account.getUserid();
		}

		@JavascriptInterface
		public String getUserIcon() {
			// Returns a fixed relative path string and does not read the account's icon.
			return "/res/drawable/float_dark.png";
		}

		@JavascriptInterface
		public void takePhoto(String id) {
			// Probes the camera by opening it. If that fails, the method requests CAMERA (code 2)
			// and shows a dialog that can lead to the app's settings page.
			if (cameraIsCanUse()) {
				Util_G.debug("-----------通过权限获取到了相机");
				openCamera(id);
			} else {
				Util_G.debug("-----------用户没有给予相机权限");
				ActivityCompat.requestPermissions(activity,
						new String[] { Manifest.permission.CAMERA }, 2);
				DialogCallBack[] callbacks = getCallBacks();
				DialogUtil.showNormalDialog(
						activity,
						getResources().getString(
								Helper.getResStr(activity, "bind_dialog_notice_str")),
						callbacks, 4);
			}

		}

		/**
		 * The positive action opens this app's details screen: API 9 and later use
		 * APPLICATION_DETAILS_SETTINGS, and older versions use the InstalledAppDetails component.
		 * The NEW_TASK flag lets it start from this context.
		 */
		private DialogCallBack[] getCallBacks() {
			DialogCallBack[] callbacks = new DialogCallBack[] { null, null };
			DialogCallBack positiveCb = null;
			positiveCb = new DialogCallBack() {
				@Override
				public void callBack() {
					// 显示详情界面
					Intent localIntent = new Intent();
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (Build.VERSION.SDK_INT >= 9) {
						localIntent
								.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						localIntent.setData(Uri.fromParts("package",
								activity.getPackageName(), null));
					} else if (Build.VERSION.SDK_INT <= 8) {
						localIntent.setAction(Intent.ACTION_VIEW);
						localIntent
								.setClassName("com.android.settings",
										"com.android.setting.InstalledAppDetails");
						localIntent.putExtra(
								"com.android.settings.ApplicationPkgName",
								activity.getPackageName());
					}
					startActivity(localIntent);
				}
			};

			DialogUtil.DialogCallBack negativeCb = null;

			negativeCb = new DialogUtil.DialogCallBack() {
				@Override
				public void callBack() {
				}
			};
			callbacks[0] = positiveCb;
			callbacks[1] = negativeCb;
			return callbacks;
		}

		/**
		 * Opening the camera and setting its parameters tests real access, and any exception gives
		 * false. The camera is released afterwards so the capture app can open it. If release
		 * fails, the value found so far is returned.
		 */
		public boolean cameraIsCanUse() {
			boolean isCanUse = true;
			Camera mCamera = null;
			try {
				mCamera = Camera.open();
				Camera.Parameters mParameters = mCamera.getParameters();
				mCamera.setParameters(mParameters);
			} catch (Exception e) {
				isCanUse = false;
			}

			if (mCamera != null) {
				try {
					mCamera.release();
				} catch (Exception e) {
					e.printStackTrace();
					return isCanUse;
				}
			}
			return isCanUse;
		}

		@SuppressLint("SdCardPath")
		private void openCamera(String id) {
			// webId is kept for SubNews. The single fixed file in the external-storage root is
			// deleted and recreated on each call, so every capture overwrites the last one.
			webId = id;
			File outputImage = new File(Environment
					.getExternalStorageDirectory(), "suishoupai_image.jpg");
			pathTakePhoto = outputImage.toString();
			try {
				if (outputImage.exists()) {
					outputImage.delete();
				}
				outputImage.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageUri = Uri.fromFile(outputImage);
			Intent intentPhoto = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentPhoto, TAKE_PHOTO);

		}

		@JavascriptInterface
		public void picture(String id) {
			Util_G.debug("-----------" + id);
			Util_G.debug("-----------获取图片");
			webId = id;
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_OPEN);
		}
	}

	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request code for WebView file-chooser picks, checked by onActivityResult and
	 * onActivityResultAboveL.
	 */
	private static final int FILECHOOSER_RESULTCODE = 4;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;

	/**
	 * Sets imageUri to a new name of the form IMG_yyyyMMdd_hhmmss.jpg under Pictures, which is
	 * used as the fallback result when the chooser returns no data. The chooser offers an image
	 * picker, with a video picker added as an extra choice.
	 */
	private void take() {
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_PICTURES
				+ File.separator;
		CharSequence dateFormat = DateFormat.format("yyyyMMdd_hhmmss",
				Calendar.getInstance(Locale.CHINA));
		String fileName = "IMG_" + dateFormat + ".jpg";
		file = new File(filePath + fileName);
		imageUri = Uri.fromFile(file);

		Intent Photo = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// 准备selector，设置筛选条件
		Photo.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		Intent Video = new Intent(Intent.ACTION_PICK);
		Video.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
		Intent chooserIntent = Intent.createChooser(Photo, "选择方式");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { Video });
		// 发送intent等
		startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
	}

	private void takePhoto() {
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_PICTURES
				+ File.separator;
		CharSequence dateFormat = DateFormat.format("yyyyMMdd_hhmmss",
				Calendar.getInstance(Locale.CHINA));
		String fileName = "IMG_" + dateFormat + ".jpg";
		file = new File(filePath + fileName);
		imageUri = Uri.fromFile(file);

		Intent Photo = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent chooserIntent = Intent.createChooser(Photo, "选择方式");
		// The empty array adds no extra choices, so only the image picker is offered.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] {});
		startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
	}

	private void takeVideo() {
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_PICTURES
				+ File.separator;
		CharSequence dateFormat = DateFormat.format("yyyyMMdd_hhmmss",
				Calendar.getInstance(Locale.CHINA));
		String fileName = "IMG_" + dateFormat + ".jpg";
		file = new File(filePath + fileName);
		imageUri = Uri.fromFile(file);

		// Same target set-up as take, but the chooser holds only a picker filtered to the video
		// type.
		Intent Photo = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// 准备selector，设置筛选条件
		Photo.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
		Intent chooserIntent = Intent.createChooser(Photo, "选择方式");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] {});
		// 发送intent等
		startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
	}

	// 更新相册，否则可能图片不显示在文件中
	private void updatePhotos() {
		// Scans whichever file imageUri pointed to last.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(imageUri);
		activity.sendBroadcast(intent);
	}

	@SuppressLint("NewApi")
	private void onActivityResultAboveL(int requestCode, int resultCode,
			Intent data) {
		// Returns without touching the callback unless this is a chooser result and a Lollipop
		// callback is waiting.
		if (requestCode != FILECHOOSER_RESULTCODE
				|| mUploadCallbackAboveL == null) {
			return;
		}

		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			// With an OK result but no intent, imageUri prepared by the take methods becomes the
			// single result.
			if (data == null) {
				// If there is not data, then we may have taken a photo
				results = new Uri[] { imageUri };
			} else {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				// Clip data can hold several picks. The data string is checked afterwards and
				// replaces them, so two clip items plus a data string give a one-element array.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null) {
					results = new Uri[] { Uri.parse(dataString) };
				}
			}
		}
		// The callback is cleared after delivery in both branches, so a later result cannot
		// complete it twice.
		if (results != null) {
			mUploadCallbackAboveL.onReceiveValue(results);
			mUploadCallbackAboveL = null;
		} else {
			mUploadCallbackAboveL.onReceiveValue(null);
			mUploadCallbackAboveL = null;
		}

		return;
	}

}
