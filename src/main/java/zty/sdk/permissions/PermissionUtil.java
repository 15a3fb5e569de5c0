/*
 * Holds one shared listener and drives the runtime permission flow on its behalf.
 * startRequestPermissions is the entry point: on API 23 and above it starts PermissionActivity,
 * below that it reports granted at once. PermissionActivity then calls requestPermission, which
 * takes the permissions declared in the manifest, keeps only the tracked ones and drops those
 * already granted. The same instance supplies the result checks the activity uses and a dialog
 * that sends the user to the app's settings screen. The listener should be set through
 * initPermissionUtil before starting, or every callback is skipped.
 */
package zty.sdk.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import zty.sdk.utils.Helper;

public class PermissionUtil {
	
	private static PermissionUtil instance;
	/**
	 * Read by PermissionActivity through getPermissionListener; each initPermissionUtil call
	 * replaces it.
	 */
	private PermissionListener mPermissionListener;

	public static String KEY_LAST_TIME = "LAST_PERMISSION_TIME";

	/**
	 * Guards lazy creation, so concurrent first calls share one instance; the finally block
	 * unlocks after the return value is taken.
	 */
	private static final Lock lock = new ReentrantLock();
    public static PermissionUtil getInstance(){
    	try{
            lock.lock();
            if(instance==null){
                instance = new PermissionUtil();
            }
    		return instance;
    	}finally {
    		lock.unlock();
        }
    }
	
	public void initPermissionUtil(PermissionListener permissionListener){
		mPermissionListener = permissionListener;
	}
	
	/**
	 * 调用权限请求
	 */
	public void startRequestPermissions(Activity activity) {
		Log.e("", "requestPermission() Build.VERSION.SDK_INT: "+Build.VERSION.SDK_INT);
		// Below API 23 permissions are granted at install time, so success is reported without any
		// activity.
		if (Build.VERSION.SDK_INT >= 23){
			Intent intent = new Intent(activity, PermissionActivity.class);
			// CLEAR_TOP removes activities that sit above an existing PermissionActivity in its
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		} else {// 6.0才用动态权限
			if(mPermissionListener!=null){
				mPermissionListener.PermissionGranted();
			}
		}
	}
	
	
	protected void requestPermission(final Activity activity){
		// Two filters: declared and tracked first, then not yet granted.
		String[] permissions = getDangerousPermissionArrayInManifest(activity);
		permissions = getPermissionAllDenied(activity, permissions);
		if (permissions.length > 0) {// 当有权限没有被授予的时候，申请权限
			// Code 200 is the value PermissionActivity checks to decide whether to send
			// PermissionQuit.
			ActivityCompat.requestPermissions(activity, permissions, 200);
		}else{
			if(mPermissionListener!=null){
				mPermissionListener.PermissionGranted();
			}
			// With nothing to ask, the host activity is closed right after success is reported.
			if(activity != null){
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}
	}
	
	/**
	 * An empty array yields true, because the loop never runs.
	 */
	protected boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}
	
	private String[] getPermissionAllDenied(Activity activity,String[] permissions){
		// A copy is edited, so the caller's array is untouched; remove drops the first matching
		// entry, so [W, W] with W granted leaves [W].
		List<String> permissionsArrayList = new ArrayList<>(Arrays.asList(permissions));
		// 移除已经授予的权限
		for(String permission : permissions){
			if(ActivityCompat.checkSelfPermission(activity, permission)==PackageManager.PERMISSION_GRANTED){
				permissionsArrayList.remove(permission);
			}
		}
		return permissionsArrayList.toArray(new String[0]);
	}
	
	/**
	 * 真机权限拒绝后，使用场景：当被用户拒绝该权限的时候，浅度拒绝会返回true，被深度挤拒绝的时候返回false
	 */
	protected boolean shouldShowRequestPermissionRationale(Activity activity,String... permissions) {
		for (String permission : permissions) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 权限缺失时的提示对话框：引导用户到应用设置中打开权限
	 */
	protected void showMissingPermissionDialog(final Activity activity, List<String> deniedPermission, final PermissionListener permissionListener) {
		// Style, layout and view ids are looked up by name through Helper at runtime.
		final Dialog dialog = new Dialog(activity, Helper.getResStyle(activity, "Theme.NormalDialogStyle"));
		View view = View.inflate(activity, Helper.getLayoutId(activity, "dialog_permission"), null);
		TextView cancel = (TextView) view.findViewById(Helper.getResId(activity, "permission_cancel"));
		TextView confirm = (TextView) view.findViewById(Helper.getResId(activity, "permission_confirm"));
		LinearLayout layout = (LinearLayout) view.findViewById(Helper.getResId(activity, "permission_dialog"));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Width is 40% of the display in landscape and 80% otherwise; a 1920-pixel-wide landscape
		// display gives 768.
		if(activity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
			p.width = (int) (d.getWidth() * 0.4);
		}else{
			p.width = (int) (d.getWidth() * 0.8);
		}
		p.gravity = Gravity.CENTER;
		p.alpha = 1.0f;     // 设置透明度  
		p.dimAmount=0.3f;
		dialogWindow.setAttributes(p);
		dialog.show();
		// Cancel ends the flow: the listener is told to quit and both the dialog and the activity
		// close.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(permissionListener!=null){
					permissionListener.PermissionQuit();
				}
				dialog.dismiss();
				activity.finish();
			}
		});
		// The activity is left open here, so when it is restarted its onRestart asks for the
		// permissions again.
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startAppSettings(activity);
			}
		});
		// Back is handled like cancel; returning true consumes the key, so the dialog's default
		// back handling does not run.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(permissionListener!=null){
						permissionListener.PermissionQuit();
					}
					dialog.dismiss();
					activity.finish();
					return true;
				}else{
					return false;
				}
			}
		});
	}
	
	/**
	 * 启动应用的设置
	 * 
	 */
	private void startAppSettings(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package URI opens the details screen for this app only.
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// These flags keep the settings screen out of the back stack and the recents list once the
		// user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(intent);
	}
	
	private String[] getPermissionArrayInManifest(Context context){
		String[] permissionsArray = null;
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			// GET_PERMISSIONS is needed for requestedPermissions to be filled in; if the lookup
			// throws, the method returns null.
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			permissionsArray = pi.requestedPermissions;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return permissionsArray;
	}

	private String[] getDangerousPermissionArrayInManifest(Context context){
		String[] permissionsArray = getPermissionArrayInManifest(context);


		// Only names listed here are ever requested; adding entries widens the set.
		String[] dangerousArray = new String[1];

		dangerousArray[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
		int length = permissionsArray.length;

		if (length > 0) {
			// 用于新增需要申请权限的集合
			List<String> needPermissionArrayList = new ArrayList<>(Arrays.asList(permissionsArray));
			// 把所有需要的权限放到集合中
			List<String> dangerousArrayList = new ArrayList<>(Arrays.asList(dangerousArray));
			// Every entry not in dangerousArray is removed, so only WRITE_EXTERNAL_STORAGE is kept,
			// and only if declared. INTERNET plus WRITE_EXTERNAL_STORAGE gives just
			// WRITE_EXTERNAL_STORAGE.
			for (int i = 0; i < length; i++) {

				if (!dangerousArrayList.contains(permissionsArray[i])) {
					needPermissionArrayList.remove(permissionsArray[i]);
				}
			}
			// 将集合再变为数组
			permissionsArray = needPermissionArrayList.toArray(new String[0]);
		}
		return permissionsArray;
	}
	
	/**
	 * Returns the listener last given to initPermissionUtil, or null if none was set.
	 */
	public PermissionListener getPermissionListener(){
	    return mPermissionListener;
    }
}
