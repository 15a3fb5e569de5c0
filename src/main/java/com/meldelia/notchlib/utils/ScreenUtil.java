/*
 * Places a notch of the given size on the display's real size, which includes the system bars.
 */
package com.meldelia.notchlib.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;

public class ScreenUtil {

    /**
     * 计算刘海区域：竖屏时在屏幕顶部居中，横屏时转到屏幕左侧居中
     * @param activity
     * @param notchWidth 刘海宽度(px)
     * @param notchHeight 刘海高度(px)
     * @return 刘海在当前屏幕方向下的区域
     */
    public static Rect calculateNotchRect(Activity activity, int notchWidth, int notchHeight) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the notch width runs along y: a display height of 1080 with width 200
            // and height 80 gives top 440 and Rect(0, 440, 80, 640).
            int top = (size.y - notchWidth) / 2;
            return new Rect(0, top, notchHeight, top + notchWidth);
        }
        // In portrait with x 1080, width 200 and height 80, left is 440 and the result is
        // Rect(440, 0, 640, 80).
        int left = (size.x - notchWidth) / 2;
        return new Rect(left, 0, left + notchWidth, notchHeight);
    }
}
