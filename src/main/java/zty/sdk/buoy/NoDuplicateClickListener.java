/*
 * Subclasses' onNoDuplicateClick runs only when at least 500 ms of elapsed realtime have passed
 * since the last accepted click; rejected clicks don't move the timer.
 */
package zty.sdk.buoy;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上一次有效点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
public abstract class NoDuplicateClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500;

    // 初值保证第一次点击总是有效
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDuplicateClick(v);
        }
    }

    public abstract void onNoDuplicateClick(View v);
}
