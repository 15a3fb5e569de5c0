/*
 * ImageView whose picture depends on GameSDK's is_logo flag: "1" selects float_no_logo, while any
 * other value, or no SDK instance, selects float_light. The params and window manager arguments
 * are not used here.
 */
package zty.sdk.buoy;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.ImageView;

import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;

/**
 * 弹出菜单打开期间盖在悬浮球位置上的第二个视图：与悬浮球共用同一组窗口参数，
 * 显示亮色的悬浮球图片，点击它即收起菜单（由 FloatManager 设置点击事件、添加和移除）
 */
public class SecondFloatView extends ImageView {
    public SecondFloatView(Activity context, WindowManager.LayoutParams params, WindowManager windowManager) {
        super(context);
        // 窗口参数由 FloatManager 在 addView 时传入，这里不再改动，保证与悬浮球重合

        GameSDK sdk = GameSDK.getOkInstance();
        if (sdk != null && "1".equals(sdk.is_logo)) {
            setImageResource(Helper.getResDraw(context, "float_no_logo"));
        } else {
            setImageResource(Helper.getResDraw(context, "float_light"));
        }
        setContentDescription("收起");
    }
}
