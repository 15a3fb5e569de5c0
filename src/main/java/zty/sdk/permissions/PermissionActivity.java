/*
 * Runs the runtime permission request in an activity that opens and closes with no transition
 * animation. On create and on every restart it asks the PermissionUtil singleton to request the
 * permissions still missing. The system answer arrives in onRequestPermissionsResult, which first
 * forwards it to BaiduAction. It then reports granted, cancelled, denied or quit to the listener
 * held by PermissionUtil and closes itself.
 */
package zty.sdk.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;

import java.util.ArrayList;
import java.util.List;

import zty.sdk.utils.Helper;

public class PermissionActivity extends Activity {
	
	/**
	 * Stays null until the first non-empty result, when it is copied from the PermissionUtil
	 * singleton.
	 */
	private PermissionListener mPermissionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("hoban", "onCreate() mPermissionListener: "+(mPermissionListener == null));
		setContentView(Helper.getLayoutId(this, "activity_permission"));
		overridePendingTransition(0, 0);
		// Either asks the system with request code 200, or, when nothing is missing, reports
		// granted and finishes this activity at once.
		PermissionUtil.getInstance().requestPermission(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Whenever the stopped activity comes back to the foreground, the missing set is worked
		// out and requested again, so permissions granted meanwhile are dropped from the request.
		PermissionUtil.getInstance().requestPermission(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		// Forwarded before the empty check, so the Baidu SDK sees every result, including
		// cancelled requests.
		BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// An empty result means the request was cancelled; returning here leaves the activity open
		// instead of finishing it.
		if(grantResults.length==0){
			return;
		}
		// Read from the singleton on each result, so it reflects the latest initPermissionUtil
		// call.
		mPermissionListener = PermissionUtil.getInstance().getPermissionListener();
		if (PermissionUtil.getInstance().hasAllPermissionsGranted(grantResults)) {
			if(mPermissionListener!=null){
				mPermissionListener.PermissionGranted();
			}
		} else {
			// True when at least one permission may still be asked for again, so the listener gets
			// PermissionCanceled instead of PermissionDenied.
			if (PermissionUtil.getInstance().shouldShowRequestPermissionRationale(this,permissions)) {
				if (mPermissionListener != null) {
					mPermissionListener.PermissionCanceled(requestCode);
				}
				List<String> deniedPermissions = new ArrayList<>();
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						deniedPermissions.add(permissions[i]);
					}
				}
				// 200 is the code that requestPermission uses, so a denial from that request also
				// ends with PermissionQuit.
				if(mPermissionListener!=null && requestCode==200){
					if (mPermissionListener != null) {
						mPermissionListener.PermissionQuit();
					}
				}
			} else {
				// 权限数组与结果数组长度不一致时直接返回
				if (permissions.length != grantResults.length) {
					return;
				}
				// Denied names are collected in request order; permissions [A, B] with results
				// [GRANTED, DENIED] give [B].
				List<String> deniedPermissions = new ArrayList<>();
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						deniedPermissions.add(permissions[i]);
					}
				}
				if (mPermissionListener != null) {
					mPermissionListener.PermissionDenied(requestCode, deniedPermissions);
					// Only results of the code-200 request also send PermissionQuit, after
					// PermissionDenied.
					if(requestCode==200){
						if (mPermissionListener != null) {
							mPermissionListener.PermissionQuit();
						}
					}
				}
			}
		}
		
		// Every path that gets here closes the activity, whatever the listener was told.
		finish();
		overridePendingTransition(0, 0);
	}
	
	
	@Override
	public void finish() {
		// Overridden so every finish, including those called from PermissionUtil, leaves without
		// an exit animation.
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("PermissionActivity", "onDestroy()*********");
	}
	
}
