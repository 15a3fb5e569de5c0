/*
 * Shows the current account name and password on a layout that is never made visible, renders that
 * layout into a PNG on external storage, and toasts whether the write worked. onActivityCreated
 * runs three steps in a fixed order: fill the text views, capture and write the image, then toast.
 * The toast must come last because it reads the saved flag that only the capture step sets. The
 * back key repeats the toast without leaving the page.
 */
package zty.sdk.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Util_G;

/**
 * 保存账号密码页
 *
 */
public class SaveUsnpsdFrag extends BaseFragment implements
		LoginActivity.LKeyListener {
	private View saveView;
	private ImageView img_mz_logo;
	/**
	 * Set to true only after the PNG has been compressed and the stream closed without an
	 * exception. It stays false if no bitmap was produced or if writing threw.
	 */
	private boolean saved;//截图是否已写入

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				Helper.getLayoutId(activity, "save_usn_psd"), container,
				false);
		saveView = view;
		// The view stays GONE. ToSave measures and lays it out by hand, so the capture does not
		// depend on the view being shown on screen.
		saveView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GetNamePwd();
		ToSave();
		ToShowDialog();
	}

	private void ToShowDialog() {
		// Shows the string resource message after a successful save. Otherwise it shows fixed
		// fallback text asking the user to remember the account and password.
		sdk.makeToast(saved ? getResources().getString(
				Helper.getResStr(activity, "save_usn_psd")) : "账号密码截图保存失败，请牢记账号密码");
	}

	private void GetNamePwd() {
		img_mz_logo = (ImageView) findViewById(Helper.getResId(activity,
				"img_mz_logo"));
		img_mz_logo.setVisibility(View.GONE);
		TextView txt_save_account = (TextView) findViewById(Helper.getResId(
				activity, "txt_save_account"));
		TextView txt_save_pwd = (TextView) findViewById(Helper.getResId(
				activity, "txt_save_pwd"));

		// The updated username wins when it is non-null and non-empty. Otherwise the original usn
		// is shown.
		if (sdk.account.getUpdate_username() != null
				&& !sdk.account.getUpdate_username().equals("")) {
			txt_save_account.setText(sdk.account.getUpdate_username());
		} else {
			txt_save_account.setText(sdk.account.getUsn());
		}
		txt_save_pwd.setText(sdk.info.getPsdStr());

	}

	private void ToSave() {
		// The drawing cache has to be enabled before buildDrawingCache, or getDrawingCache has
		// nothing to return.
		saveView.setDrawingCacheEnabled(true);
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		Bitmap bitmap = null;
		if (saveView != null) {
			// An UNSPECIFIED spec of 0 lets the view take its natural size. Laying it out at the
			// origin with that size makes the cache cover exactly the content.
			saveView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			saveView.layout(0, 0, saveView.getMeasuredWidth(),
					saveView.getMeasuredHeight());
			saveView.buildDrawingCache();
			bitmap = saveView.getDrawingCache();
		}

		Bitmap screenshot = null;
		if (bitmap != null) {
			// Crops from (0,0) to the measured width and height. The cache is destroyed only after
			// this bitmap has been made from it.
			screenshot = Bitmap.createBitmap(bitmap, 0, 0,
					saveView.getMeasuredWidth(), saveView.getMeasuredHeight()
							- 0);
			saveView.destroyDrawingCache();
		}
		if (screenshot != null) {
			// 保存图片
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd_HH-mm-ss", Locale.US);
			String date = sDateFormat.format(new java.util.Date());
			String filename = "/sdcard/" + date + ".png";
			Util_G.debug("--------------------" + filename);
			// The media-scan broadcast for this file URI is built here, but it is sent only after
			// the file has been written.
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://"
							+ filename));
			try {
				FileOutputStream out = new FileOutputStream(filename);
				screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				saved = true;
				getActivity().sendBroadcast(intent);
				Util_G.debug("file" + filename + "outputdone.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 means a held-down back key toasts only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			ToShowDialog();
		}
		return false;
	}

}
