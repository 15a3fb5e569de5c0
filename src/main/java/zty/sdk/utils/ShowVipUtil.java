package zty.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 显示 VIP 等级徽章：正式账号用 zsvip_N，游客账号用 fzsvip_N（N 为 0..12）
 */
public class ShowVipUtil {

	private static final int MAX_LEVEL = 12;

	/** 正式账号 */
	public static void zsvip_level(String vipLevel, Context context, ImageView imageView) {
		setBadge("zsvip_", vipLevel, context, imageView);
	}

	/** 游客账号 */
	public static void fzsvip_level(String vipLevel, Context context, ImageView imageView) {
		setBadge("fzsvip_", vipLevel, context, imageView);
	}

	/**
	 * A level that is empty or not a number shows as 0; one above the highest badge shows the
	 * highest.
	 */
	private static void setBadge(String prefix, String vipLevel, Context context, ImageView imageView) {
		int level = StringUtil.toInt(vipLevel);
		if (level < 0) {
			level = 0;
		} else if (level > MAX_LEVEL) {
			level = MAX_LEVEL;
		}
		imageView.setImageResource(Helper.getResDraw(context, prefix + level));
	}
}
