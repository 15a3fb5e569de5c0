/*
 * Shows a round orange stamina ball in an in-app overlay window and runs the stamina recovery
 * countdown on a main-looper Handler. The counters live in static fields of H5GameFloatManager:
 * cdTask lowers cdTime once a second and, at zero, adds one stamina up to the maximum. updateText
 * then starts the next cycle from coolDownTime while stamina is still below the maximum. pauseCD,
 * resumeCD and cdPaused decide whether a tick is posted, and cdRunning records whether a cycle is
 * under way. Touches tell a tap from a drag, dock the ball to the nearer edge and save its place
 * through PreferebceManager, while idleTask followed by hideTask dims and tucks the ball away
 * after inactivity.
 */
package zty.sdk.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * H5小游戏的体力悬浮球：显示当前体力（满时显示“满”，否则显示体力和恢复倒计时），
 * 负责体力恢复倒计时（每秒更新 H5GameFloatManager.cdTime，倒计时结束体力+1），
 * 可拖动并停靠屏幕边缘，空闲 3 秒后变暗、再过 600 毫秒半隐藏到边缘。
 */
public class H5GameFloatView extends TextView {
    /**
     * Wait after a touch-up or show() before the ball dims.
     */
    private static final int IDLE_TIME = 3000;
    /**
     * Extra wait after dimming before hideTask moves half the ball off-screen.
     */
    private static final int HIDE_TIME = 600;
    private static final int ONE_SECOND = 1000;

    /**
     * The object passed in by the caller: the constructor fills it, and every drag, dock and hide
     * changes x or y here before updateLayout pushes it to the window manager.
     */
    private WindowManager.LayoutParams windowManagerParams;
    private WindowManager windowManager;
    /**
     * Called only on ACTION_UP when the gesture was not a drag; while null, taps do nothing.
     */
    private NoDuplicateClickListener mClickListener;
    private PreferebceManager mPreferenceManager;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read once in the constructor; the docked and half-hidden x positions are computed from it.
     */
    private int screenWidth;
    /**
     * 56 dp in pixels, e.g. 168 px at density 3.0.
     */
    private int ballSize;
    private boolean isRight;
    /**
     * Becomes true once the finger strays more than 5 px from the down point on either axis, and
     * stays true until ACTION_UP; this decides tap versus drag.
     */
    private boolean isMove;
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted from raw coordinates so the ball
     * keeps the same offset under the finger.
     */
    private float mTouchX;
    private float mTouchY;

    // 体力倒计时是否在进行、是否被暂停（游戏页面打开期间暂停）
    private boolean cdRunning = false;
    private boolean cdPaused = false;

    /**
     * Writes type, format, flags, gravity, position and size into the given params and keeps that
     * same object for later moves.
     */
    public H5GameFloatView(Activity context, WindowManager.LayoutParams params, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        this.windowManagerParams = params;
        mPreferenceManager = new PreferebceManager(context);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ballSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xFFFF8C00);
        background.setStroke(2, Color.WHITE);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);

        // 与 FloatView 相同的应用内悬浮窗参数
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        params.format = PixelFormat.RGBA_8888;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Saved floats are truncated to int; with nothing saved both default to 0, the top-left
        // corner.
        params.x = (int) mPreferenceManager.getFloatX();
        params.y = (int) mPreferenceManager.getFloatY();
        params.width = ballSize;
        params.height = ballSize;

        // Restored so show() and hideTask use the edge the ball was last docked to.
        isRight = mPreferenceManager.isDisplayRight();

        // May already start a countdown if stamina is below the maximum.
        updateText();
        startTimerCount();
    }

    public void setNoDuplicateClickListener(NoDuplicateClickListener l) {
        mClickListener = l;
    }

    /**
     * 刷新体力显示，并在体力未满且没有倒计时时开始恢复倒计时
     */
    public void updateText() {
        // At or above the maximum only "full" is shown; no new countdown starts here.
        if (H5GameFloatManager.playableTimes >= H5GameFloatManager.playableTimesMax) {
            setText("体力\n满");
        } else {
            // The cdRunning guard keeps repeated refreshes from restarting the countdown; a new
            // one starts only after cdTask has ended a cycle.
            if (!cdRunning) {
                startCD(H5GameFloatManager.coolDownTime);
            }
            int cd = H5GameFloatManager.cdTime;
            // Seconds as mm:ss, e.g. cd = 125 gives "02:05".
            setText("体力 " + H5GameFloatManager.playableTimes + "\n"
                    + String.format("%02d:%02d", cd / 60, cd % 60));
        }
    }

    /**
     * 设置体力恢复倒计时
     *
     * @param second 倒计时秒数
     */
    public void setCDTime(int second) {
        // startCD overwrites cdTime and reposts the tick even if a countdown is running;
        // updateText then just redraws because cdRunning is now true.
        startCD(second);
        updateText();
    }

    public void pauseCD() {
        cdPaused = true;
        // cdRunning stays true and cdTime is frozen, so resumeCD can continue from the same value.
        handler.removeCallbacks(cdTask);
    }

    public void resumeCD() {
        cdPaused = false;
        // Removing first means two resumes in a row still leave just one pending tick.
        handler.removeCallbacks(cdTask);
        if (cdRunning) {
            handler.postDelayed(cdTask, ONE_SECOND);
        }
        updateText();
    }

    /**
     * 游戏页面关闭后重新显示悬浮球
     */
    public void show() {
        setVisibility(View.VISIBLE);
        setAlpha(1f);
        // Restores the fully visible docked x, undoing the half-hidden position set by hideTask.
        windowManagerParams.x = isRight ? screenWidth - ballSize : 0;
        updateLayout();
        startTimerCount();
    }

    /**
     * Also valid while paused: the value and the running flag are stored, but the first tick is
     * posted only by resumeCD.
     */
    private void startCD(int second) {
        H5GameFloatManager.cdTime = second;
        cdRunning = true;
        // Clears any pending tick so two chains never both decrement cdTime.
        handler.removeCallbacks(cdTask);
        if (!cdPaused) {
            handler.postDelayed(cdTask, ONE_SECOND);
        }
    }

    private Runnable cdTask = new Runnable() {
        @Override
        public void run() {
            // Decrements before checking: starting from 3, the ticks show 2, 1, and the third tick
            // reaches 0 and ends the cycle.
            H5GameFloatManager.cdTime--;
            // The <= test also ends a countdown started at 0 or below, and the value is clamped to
            // 0.
            if (H5GameFloatManager.cdTime <= 0) {
                H5GameFloatManager.cdTime = 0;
                cdRunning = false;
                // Caps recovery so stamina never exceeds the maximum on this path.
                if (H5GameFloatManager.playableTimes < H5GameFloatManager.playableTimesMax) {
                    H5GameFloatManager.playableTimes++;
                }
            } else {
                // Reposts only while time remains; at zero the chain stops and updateText decides
                // whether to begin another.
                handler.postDelayed(cdTask, ONE_SECOND);
            }
            // 体力仍未满时 updateText 会开始下一轮倒计时
            updateText();
        }
    };

    // 空闲停靠：3 秒后变暗
    public void startTimerCount() {
        // Keeps at most one idleTask pending, so each release restarts the full 3-second wait.
        cancelTimerCount();
        handler.postDelayed(idleTask, IDLE_TIME);
    }

    public void cancelTimerCount() {
        handler.removeCallbacks(idleTask);
    }

    public void cancelSecondTimerCount() {
        handler.removeCallbacks(hideTask);
    }

    private Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            // ACTION_DOWN cancels this and hideTask and puts alpha back to 1.
            setAlpha(0.5f);
            cancelSecondTimerCount();
            handler.postDelayed(hideTask, HIDE_TIME);
        }
    };

    // 再过 600 毫秒半隐藏到所停靠的边缘
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (isRight) {
                // Half the ball past the edge: with a width of 1080 and a ball of 168, x is 996 on
                // the right and -84 on the left.
                windowManagerParams.x = screenWidth - ballSize / 2;
            } else {
                windowManagerParams.x = -ballSize / 2;
            }
            updateLayout();
        }
    };

    /**
     * 移出窗口（注销）后停止倒计时和停靠计时：再次登录时新的悬浮球重新倒计时，两个同时走会加倍扣减 cdTime
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    private void updateLayout() {
        // updateViewLayout on a view the window manager does not hold throws
        // IllegalArgumentException, so moves are skipped while detached.
        if (isAttachedToWindow()) {
            windowManager.updateViewLayout(this, windowManagerParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view receives the whole down/move/up sequence; taps reach
        // mClickListener rather than the normal View click path.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                mTouchX = event.getX();
                mTouchY = event.getY();
                cancelTimerCount();
                cancelSecondTimerCount();
                setAlpha(1f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mTouchX) > 5 || Math.abs(event.getY() - mTouchY) > 5) {
                    isMove = true;
                }
                if (isMove) {
                    // Raw screen position minus the in-view offset gives the window's top-left
                    // corner (gravity is LEFT|TOP), e.g. raw x 500 touched 40 px inside gives x =
                    // 460.
                    windowManagerParams.x = (int) (event.getRawX() - mTouchX);
                    windowManagerParams.y = (int) (event.getRawY() - mTouchY);
                    updateLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                } else {
                    // 停靠到最近的边缘并保存位置
                    isRight = event.getRawX() > screenWidth / 2;
                    // Splits on the raw release x: on a 1080-wide screen, releasing at 600 docks
                    // right at x = 912.
                    windowManagerParams.x = isRight ? screenWidth - ballSize : 0;
                    updateLayout();
                    // The docked x and the dragged y are saved, so the constructor places the next
                    // ball at the same docked spot.
                    mPreferenceManager.setFloatX(windowManagerParams.x);
                    mPreferenceManager.setFloatY(windowManagerParams.y);
                    mPreferenceManager.setDisplayRight(isRight);
                }
                isMove = false;
                // Any release, tap or drag, restarts the dim-and-hide cycle.
                startTimerCount();
                break;
        }
        return true;
    }
}
