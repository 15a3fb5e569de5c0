package zty.sdk.permissions;

import java.util.List;

/**
 * 运行时权限申请结果（PermissionUtil / PermissionActivity 回调）
 */
public interface PermissionListener {

	/** 所需权限全部已授予 */
	void PermissionGranted();

	/** 有权限被拒绝，但仍可再次申请 */
	void PermissionCanceled(int requestCode);

	/** 有权限被永久拒绝 */
	void PermissionDenied(int requestCode, List<String> deniedPermissions);

	/** 用户放弃授权，游戏应退出 */
	void PermissionQuit();
}
