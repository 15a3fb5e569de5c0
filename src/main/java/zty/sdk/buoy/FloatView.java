/*
 * Shows a draggable floating ball in its own window and keeps it out of the way when idle. A drag
 * moves the window through updateViewPosition. Release picks the nearer half of the screen and
 * slides the ball there in steps posted on the main-thread handler. The end position and side are
 * saved through PreferebceManager and restored in the constructor. Two chained timers dim the ball
 * after 3 s without touch, then tuck it to its edge 600 ms later. Dropping the ball on the bottom
 * strip hides it, and turning the device face down shows it again.
 */
package zty.sdk.buoy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import zty.sdk.R;
import zty.sdk.activity.UniversalActivity;
import zty.sdk.fragment.HideFloatTipsFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.CallbackListener;
import zty.sdk.utils.Helper;
import zty.sdk.utils.LocalStorage;

public class FloatView extends ImageView implements SensorEventListener {
    // 靠临界点
    private static final int KEEP_TO_SIDE = 0;
    // 隐藏
    private static final int HIDE = 1;
    // 移动FREQUENCY步
    private static final int MOVE_SLOWLY = 2;

    // default resource
    private int defaultResource;
    /**
     * Each drawable marks an idle stage: dark after the first timer fires, and left or right once
     * the second timer tucks the ball against the side stored in isRight.
     */
    private int darkResource;
    private int leftResource;
    private int rightResource;

    // 设置悬浮窗
    private WindowManager.LayoutParams windowManagerParams;

    private WindowManager windowManager;

    /**
     * Invoked from ACTION_UP only for a tap, that is with no move past the 5 px threshold, and
     * only while canClick is true, so taps during a slide are ignored.
     */
    private NoDuplicateClickListener mClickListener;

    private Context context;

    /**
     * Same object as this view; its width pushes the right-side target past the screen edge.
     */
    private View image;
    private View view;
    private PopupWindow popWindow;
    // 判断悬浮球是否移动
    private boolean isMove = false;
    // 判断悬浮球在左边还是右边
    private boolean isRight = false;
    // 判断是否触摸
    private boolean isTouch = false;
    /**
     * Set by HIDE when the ball is tucked on the right and cleared by KEEP_TO_SIDE; read through
     * isHide().
     */
    private boolean isHide;
    /**
     * Window x where the release slide starts; the slide then moves by distance toward the edge
     * target held in x.
     */
    private float xStart;
    /**
     * Touch point inside the view at ACTION_DOWN. It is subtracted from raw coordinates so the
     * ball keeps its grip offset instead of jumping its corner to the finger.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Raw screen position of the current event. On move and up it is overwritten with the edge
     * target: 0 on the left, past screenWidth on the right.
     */
    private float x;
    private float y;
    private float mX;
    /**
     * False while a release slide runs; MOVE_SLOWLY sets it back after the last frame.
     */
    private boolean canClick = true;

    /**
     * Delay in milliseconds between slide frames.
     */
    private static final int FREQUENCY = 16;

    private PreferebceManager mPreferenceManager = null;

    private TextView hideAreaTextView;
    private WindowManager.LayoutParams hideAreaWindowParams;
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the strip's top edge.
     */
    private final int[] hideAreaLocation = new int[2];

    /**
     * Changes the passed params in place and stores them for later updateViewLayout calls. That
     * means this view must be added to windowManager with the same params before any touch
     * arrives. The constructor then starts the idle timer and adds the hide strip window.
     */
    public FloatView(Context context, WindowManager.LayoutParams params, WindowManager windowManager) {
        super(context);
        // Registers for gravity updates that are read in onSensorChanged, until release. If the
        // device has no gravity sensor, getDefaultSensor returns null.
        SensorManager sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        this.context = context;
        image = this;
        this.windowManager = windowManager;

        // With is_logo "1" the default and dark images are the same drawable, so dimming makes no
        // visible change.
        if (GameSDK.getOkInstance().is_logo.equals("1")) {
            defaultResource = Helper.getResDraw(context, "float_no_logo");
            darkResource = Helper.getResDraw(context, "float_no_logo");
            leftResource = Helper.getResDraw(context, "float_no_logo_left");
            rightResource = Helper.getResDraw(context, "float_no_logo_right");
        } else {
            defaultResource = Helper.getResDraw(context, "float_light");
            darkResource = Helper.getResDraw(context, "float_dark");
            leftResource = Helper.getResDraw(context, "float_dark_left");
            rightResource = Helper.getResDraw(context, "float_dark_right");
        }

        windowManagerParams = params;

        // 移动设置为false，单击才有效
        isMove = false;
        // 移动滑动距离
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // step sets how many frames a slide takes: count = step * 2 * |distance| /
            // screenWidth. Other orientations leave step at 0, which gives a zero-frame slide.
            step = 20;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            step = 12;
        }

        // 状态栏高度
        statusBarHeight = getStatusHeight(context);

        // 窗口宽度
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        mPreferenceManager = new PreferebceManager(context);

        // The ball window can't take focus, so keys stay with the game. NOT_TOUCH_MODAL passes
        // touches outside the ball to the windows behind it.
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        params.format = PixelFormat.RGBA_8888;
        params.systemUiVisibility =View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // 调整悬浮窗口
        params.gravity = Gravity.LEFT | Gravity.TOP;

        // 设置拖动前的初始位置
        params.x = (int) mPreferenceManager.getFloatX();
        params.y = (int) mPreferenceManager.getFloatY();

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Restoring the side matters because the HIDE step picks its image from isRight before any
        // new drag happens.
        isRight = mPreferenceManager.isDisplayRight();

        setImageResource(defaultResource);

        // 定时显示
        startTimerCount();

        // The hide target is a second window added once here and removed in release. It is shown
        // and hidden only through its alpha, 0 or 1.
        hideAreaTextView = new TextView(context);
        hideAreaTextView.setBackgroundColor(0x99000000);
        float textSize = getResources().getDimension(R.dimen.dimen_25_dip);
        hideAreaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hideAreaTextView.setText("拖动到此处隐藏");
        hideAreaTextView.setGravity(Gravity.CENTER);

        hideAreaWindowParams = new WindowManager.LayoutParams();
        hideAreaWindowParams.format = PixelFormat.TRANSLUCENT;
        hideAreaWindowParams.width = windowManager.getDefaultDisplay().getWidth() * 2;
        int minWindowValue = Math.min(windowManager.getDefaultDisplay().getWidth(),
                windowManager.getDefaultDisplay().getHeight());
        // The strip is 15% of the shorter display side; a 1080x1920 display gives 162 px.
        hideAreaWindowParams.height = (int) (minWindowValue * 0.15);
        hideAreaWindowParams.y = 0;
        hideAreaWindowParams.gravity = Gravity.BOTTOM;
        hideAreaWindowParams.alpha = 0;
        // NOT_TOUCHABLE keeps the strip from taking events, so the drag keeps going to the ball
        // while the ball is over it.
        hideAreaWindowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        hideAreaWindowParams.systemUiVisibility =View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
        windowManager.addView(hideAreaTextView, hideAreaWindowParams);
    }

    /**
     * Runs the whole gesture. It always returns true, so ACTION_DOWN is consumed and the later
     * move and up events are delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While isTouch is true, the 3 s timer task posts nothing. Clearing isUp makes
        // updateViewPosition follow the finger instead of sliding.
        isTouch = true;
        isUp = false;
        xStart = 0;

        // 获取相对屏幕的坐标，以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY();
        Log.i("tag", "currX" + x + "====currY" + y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                // 获取相对View的坐标，以View左上角为原点
                mTouchX = event.getX();
                mTouchY = event.getY();

                Log.i("tag", "startX" + mTouchX + "====startY" + mTouchY);

                // 取消停靠
                cancelTimerCount();
                // Also drops a pending HIDE, so the ball can't be tucked mid-drag.
                cancelSecondTimerCount();
                break;
            case MotionEvent.ACTION_MOVE:
                int mx = Math.abs((int) (event.getX() - mTouchX));
                int my = Math.abs((int) (event.getY() - mTouchY));
                // The 5 px threshold is in view coordinates and separates a tap from a drag; a tap
                // stays with isMove false.
                if (mx > 5 || my > 5) {
                    isMove = true;

                    // 设置移动view
                    setImageResource(defaultResource);
                    // 更新浮动窗口位置参数
                    updateViewPosition();

                    hideAreaWindowParams.alpha = 1;
                    windowManager.updateViewLayout(hideAreaTextView, hideAreaWindowParams);
                    // hideAreaLocation[1] receives the strip's top edge on screen. A raw Y beyond it
                    // means the finger is over the hide area.
                    hideAreaTextView.getLocationOnScreen(hideAreaLocation);
                    if (event.getRawY() > hideAreaLocation[1]) {
                        hideAreaTextView.setText("松手即可隐藏");
                    } else {
                        hideAreaTextView.setText("拖动到此处隐藏");
                    }
                }

                // 在范围内移动
                float halfWidth = screenWidth / 2;
                // For example, with screenWidth 1080, raw x 300 and mTouchX 40: xStart becomes
                // 260, the target is 0 and the ball is on the left. Raw x 800 gives xStart 800 and
                // a right target.
                if (x <= halfWidth) {
                    xStart = x - mTouchX;
                    x = 0;
                    isRight = false;
                } else {
                    xStart = x;
                    // On the right, the target lies beyond the screen by the grip offset plus the
                    // view width. The last slide frame sets params.x to exactly this value.
                    x = screenWidth + mTouchX + image.getWidth();
                    isRight = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hides the strip and lets the ball dock again.
                isTouch = false;
                hideAreaWindowParams.alpha = 0;
                windowManager.updateViewLayout(hideAreaTextView, hideAreaWindowParams);
                startTimerCount();
                break;

            case MotionEvent.ACTION_UP: {
                hideAreaWindowParams.alpha = 0;
                windowManager.updateViewLayout(hideAreaTextView, hideAreaWindowParams);
                hideAreaTextView.getLocationOnScreen(hideAreaLocation);
                // A drop below the strip's top edge hides the ball.
                if (event.getRawY() > hideAreaLocation[1]) {
                    // The tips screen appears only until the NO_HIDE_FLOAT_TIPS key is stored. Its
                    // callback answer true keeps the ball invisible, false shows it again, and
                    // either way the window is then repositioned.
                    if (!LocalStorage.getInstance(getContext()).hasKey(HideFloatTipsFrag.NO_HIDE_FLOAT_TIPS)) {
                        HideFloatTipsFrag frag = new HideFloatTipsFrag();
                        frag.callback = new CallbackListener() {
                            @Override
                            public void callback(Object obj) {
                                if ((Boolean) obj) {
                                    setVisibility(View.INVISIBLE);
                                } else {
                                    setVisibility(View.VISIBLE);
                                }
                                updateViewPosition();
                            }
                        };
                        UniversalActivity.addStartFragment(frag);
                        context.startActivity(new Intent(context, UniversalActivity.class));
                    }
                    // Halves the screen height so a ball shown again sits mid-height; on a 1920 px
                    // screen, y becomes 960 and params.y becomes 960 minus mTouchY.
                    y = context.getResources().getDisplayMetrics().heightPixels >> 1;
                    // Hides at once, before any answer from the tips screen; onSensorChanged can
                    // show the ball again.
                    setVisibility(View.INVISIBLE);
                }

                isTouch = false;

                // 更新浮动窗口位置参数
                halfWidth = screenWidth / 2;
                if (!isMove) {
                    setImageResource(defaultResource);
                    // 交给用户处理
                    if (mClickListener != null && canClick)
                        mClickListener.onClick(this);

                } else {
                    // Sets isUp, which puts updateViewPosition into slide mode. It stays set until
                    // the next touch event clears it.
                    isUp = true;
                    mX = mTouchX;
                    isMove = false;
                    // 在范围内移动
                    if (x <= halfWidth) {
                        xStart = x - mTouchX;
                        x = 0;
                        isRight = false;
                    } else {
                        xStart = x;
                        x = screenWidth + mTouchX + image.getWidth();
                        isRight = true;
                    }

                    updateViewPosition();

                    // Saves the edge target and the window top as it will be when the slide ends.
                    // The constructor reads these back.
                    mPreferenceManager.setFloatX(x);
                    mPreferenceManager.setFloatY(y - mTouchY);
                    mPreferenceManager.setDisplayRight(isRight);

                    // 超时自动停靠到边缘
                    startTimerCount();
                }

                // 移除盖在悬浮球上的第二个视图
                FloatManager.removeSecondView(isRight, context);

                // 清空值
                mTouchX = mTouchY = 0;
                break;
            }
        }
        return true;
    }

    /**
     * for user: set click listener
     */
    public void setNoDuplicateClickListener(NoDuplicateClickListener l) {
        mClickListener = l;
    }

    /**
     * Slide state: slideStep counts frames from 0, distance is xStart minus the target, and count
     * is the number of frames after the first.
     */
    private boolean isUp = false;
    private int step;
    private int slideStep;
    private float distance;
    private int count;
    /**
     * 更新位置参数
     */
    private void updateViewPosition() {
        // In slide mode, only y is set here. x is left to the MOVE_SLOWLY frames, the first of
        // which runs one FREQUENCY later.
        if (isUp) {
            canClick = false;
            distance = xStart - x;
            slideStep = 0;
            windowManagerParams.y = (int) (y - mTouchY);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(MOVE_SLOWLY);
                }

            }, FREQUENCY);
        } else {
            // While dragging, places the window so the grip point stays under the finger.
            windowManagerParams.x = (int) (x - mTouchX);
            windowManagerParams.y = (int) (y - mTouchY);
            windowManager.updateViewLayout(this, windowManagerParams);
        }

    }

    /**
     * 处理动画
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so messages from the Timer threads change views on the UI
        // thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fires after 3 s with no touch. It dims the ball, which is no longer hidden, and
                // chains the 600 ms HIDE timer.
                case KEEP_TO_SIDE: {
                    isHide = false;
                    setImageResource(darkResource);
                    cancelTimerCount();
                    startSecondTimerCount();
                    break;
                }
                // Tucks the ball to its stored side; only the right side marks isHide.
                case HIDE: {
                    cancelSecondTimerCount();
                    if (isRight) {
                        isHide = true;
                        setImageResource(rightResource);
                    } else {
                        setImageResource(leftResource);
                    }
                    break;
                }

                // Frame i sets x to xStart - i * distance / count, for i from 0 to count, so the
                // last frame lands on the target. For example, xStart 300, target 0, step 20 and
                // screenWidth 1080 give count 11. That means 12 frames about 16 ms apart, from 300
                // down to 0. The message after the last frame finds slideStep == count + 1,
                // restores canClick and posts nothing more.
                case MOVE_SLOWLY:
                    if (slideStep == count + 1) {
                        canClick = true;
                    }
                    count = (int) ((step * 2) * Math.abs(distance) / screenWidth);
                    if (slideStep <= count) {

                        windowManagerParams.x = (int) (xStart - slideStep
                                * distance / count);
                        windowManager.updateViewLayout(FloatView.this,
                                windowManagerParams);
                        slideStep++;

                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                handler.sendEmptyMessage(MOVE_SLOWLY);
                            }

                        }, FREQUENCY);

                    }
                    break;
            }
        }
    };

    // 状态栏的高度：根据资源ID获取响应的尺寸值
    private int statusBarHeight;
    private int screenWidth;

    // 倒计时
    private boolean isCancel;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Each call makes a new Timer, which has its own thread, and a single 3000 ms task. The task
     * checks isTouch and isCancel when it runs, so a tick that races a touch or a cancel posts
     * nothing.
     */
    public void startTimerCount() {
        isCancel = false;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isTouch && !isCancel) {
                    handler.sendEmptyMessage(KEEP_TO_SIDE);
                }
            }
        };
        timer.schedule(timerTask, 3000);
    }

    /**
     * The flag covers a task that is already running. Timer.cancel ends the timer thread.
     */
    public void cancelTimerCount() {
        isCancel = true;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // 倒计时
    private boolean isSecondCancel;
    private Timer secondTimer;
    private TimerTask secondTask;
    /**
     * Started by KEEP_TO_SIDE and fires HIDE once after 600 ms unless isSecondCancel is set first.
     */
    public void startSecondTimerCount() {

        isSecondCancel = false;
        secondTimer = new Timer();
        secondTask = new TimerTask() {
            @Override
            public void run() {
                if (!isSecondCancel) {
                    handler.sendEmptyMessage(HIDE);
                }
            }
        };
        secondTimer.schedule(secondTask, 600);
    }

    public void cancelSecondTimerCount() {
        isSecondCancel = true;
        if (secondTimer != null) {
            secondTimer.cancel();
            secondTimer = null;
        }
        if (secondTask != null) {
            secondTask.cancel();
            secondTask = null;
        }
    }

    public static int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            // Reads the platform's internal status_bar_height dimension through reflection; any
            // failure returns -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * values[2] is gravity along the screen's z axis, near -9.8 m/s² when the screen faces down.
     * At -8 or below, a ball hidden by the drop becomes visible.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        if (z <= -8)
            setVisibility(VISIBLE);
    }
    public boolean isHide() {
        return isHide;
    }

    /**
     * Called when the ball is taken off the screen: stops the gravity updates and removes the hide
     * strip added in the constructor.
     */
    public void release() {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        // removeView throws for a view that isn't attached, so a repeated release is skipped here.
        if (hideAreaTextView.isAttachedToWindow()) {
            windowManager.removeView(hideAreaTextView);
        }
    }
}
