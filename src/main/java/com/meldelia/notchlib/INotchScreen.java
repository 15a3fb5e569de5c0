/*
 * Contract for notch handling: detect a notch, let the window draw into it, and report the notch
 * rectangles later through NotchSizeCallback.
 */
package com.meldelia.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    /**
     * 是否有刘海屏
     */
    boolean hasNotch(Activity activity);

    /**
     * 设置应用窗口在应用区域内覆盖刘海区显示
     */
    void setDisplayInNotch(Activity activity);

    /**
     * 获取刘海屏信息，结果通过callback返回（无刘海时为空列表）
     */
    void getNotchRect(Activity activity, NotchSizeCallback callback);

    interface NotchSizeCallback {
        void onResult(List<Rect> notchRects);
    }
}
