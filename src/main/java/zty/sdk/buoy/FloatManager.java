/*
 * Shows a floating button as a window-manager overlay on an activity. Tapping it waits briefly,
 * then opens BuoyActivity through the SDK's user centre, adds a second overlay view and shows a
 * popup anchored to the button. All state is static, so every FloatManager instance shares one
 * button, popup and window manager. The constructor must run before createView, and removeView
 * tears everything down so createView can build again.
 */
package zty.sdk.buoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import zty.sdk.activity.BuoyActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;

public class FloatManager {
    private static final String TAG = FloatManager.class.getName();
    /**
     * Static fields are shared across instances, and each constructor call overwrites context,
     * preferences, window manager and intent for all of them.
     */
    private static FloatView floatView = null;
    private static WindowManager.LayoutParams windowParams;
    private static SecondFloatView secondFloatView;
    private static View popupView;
    private static TextView txt_news_num;
    private static Activity context;
    private static PopupWindow popupWindow;
    private static WindowManager windowManager;
    private static PreferebceManager mPreferenceManager;
    private static boolean isRight, isHide;
    private static GameSDK sdk;
    /**
     * Delay in milliseconds before the popup is built: 100 when the button reports itself hidden,
     * otherwise 20.
     */
    private static int postDelayedTime = 20;
    private static Intent intent;

    /**
     * Only postDelayed is used, so the queued runnables run on the main thread where the window
     * manager and views may be touched.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {

        }
    };

    public FloatManager(Activity context) {
        this.context = context;
        mPreferenceManager = new PreferebceManager(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        intent = new Intent(context, BuoyActivity.class);
        sdk = GameSDK.getOkInstance();
        if(sdk == null){
            return;
        }
    }

    /**
     * The early return keeps a second call from adding a duplicate overlay until removeView clears
     * floatView. The params object created here is reused later for the second view.
     */
    public void createView() {
        if (floatView != null) return;
        windowParams = new WindowManager.LayoutParams();
        floatView = new FloatView(context, windowParams, windowManager);
        //设置点击事件
        floatView.setNoDuplicateClickListener(floatViewClick);
        windowManager.addView(floatView, windowParams);
    }

    /**
     * Follows the same delayed steps as a tap on the button, but the second view gets no click
     * listener. It is removed 200 ms after it is added, while the popup stays open.
     */
    private static void ShowPopupwindow() {
        isHide = floatView.isHide();
        isRight = mPreferenceManager.isDisplayRight();
        if (isHide) {
            postDelayedTime = 100;
        } else {
            postDelayedTime = 20;
        }
        // Resetting the flag is harmless because it is read again from floatView on every call.
        isHide = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                secondFloatView = new SecondFloatView(context, windowParams, windowManager);
                dismissPopupWindow();
                // The removal is queued before addView below, but it runs 200 ms later on the same
                // thread. By then the view is attached, so removeView succeeds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floatView.startTimerCount();
                        if (secondFloatView != null)
                            windowManager.removeView(secondFloatView);
                        secondFloatView = null;
                    }
                }, 200);
                windowManager.addView(secondFloatView, windowParams);

                // When isRight is true the left-hand layout is used and anchored with LEFT|TOP.
                // Otherwise the right-hand layout is anchored with RIGHT|TOP, both at offset 0,0.
                if (isRight) {
                    popupView = View.inflate(context, Helper.getLayoutId(context, "float_popup_window_left"), null);
                } else {
                    popupView = View.inflate(context, Helper.getLayoutId(context, "float_popup_window_right"), null);
                }
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                popupWindow.setTouchable(true);
                if (isRight) {
                    popupWindow.setAnimationStyle(Helper.getResStyle(context, "popupWindowRightAnimation"));
                    popupWindow.showAtLocation(floatView, Gravity.LEFT | Gravity.TOP, 0, 0);
                } else {
                    popupWindow.setAnimationStyle(Helper.getResStyle(context, "popupWindowAnimation"));
                    popupWindow.showAtLocation(floatView, Gravity.RIGHT | Gravity.TOP, 0, 0);
                }

            }
        }, postDelayedTime);

    }

    private NoDuplicateClickListener floatViewClick = new NoDuplicateClickListener() {

        @Override
        public void onNoDuplicateClick(View v) {
            // For example, a hidden button gives a 100 ms wait before the runnable, and a visible
            // one gives 20 ms.
            isHide = floatView.isHide();
            isRight = mPreferenceManager.isDisplayRight();
            if (isHide) {
                postDelayedTime = 100;
            } else {
                postDelayedTime = 20;
            }
            isHide = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // This runs before the new second view and popup are built. It dismisses any
                    // earlier popup, removes an earlier second view, and opens BuoyActivity through
                    // the SDK.
                    initView();
                    secondFloatView = new SecondFloatView(context, windowParams, windowManager);
                    // Tapping the second view closes the popup, then 200 ms later restarts the
                    // button timer and removes the second view.
                    secondFloatView.setOnClickListener(new NoDuplicateClickListener() {
                        @Override
                        public void onNoDuplicateClick(View v) {
                            dismissPopupWindow();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    floatView.startTimerCount();
                                    // The reference may already have been cleared within those 200
                                    // ms by another tap, initView or removeView, so it is checked
                                    // first.
                                    if (secondFloatView != null)
                                        windowManager.removeView(secondFloatView);
                                    secondFloatView = null;
                                }
                            }, 200);
                        }
                    });
                    // It is added with the same params instance as the button, so it takes the
                    // button's layout values at this moment.
                    windowManager.addView(secondFloatView, windowParams);

                    if (isRight) {
                        popupView = View.inflate(context, Helper.getLayoutId(context, "float_popup_window_left"), null);
                    } else {
                        popupView = View.inflate(context, Helper.getLayoutId(context, "float_popup_window_right"), null);
                    }
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    popupWindow.setTouchable(true);
                    if (isRight) {
                        popupWindow.setAnimationStyle(Helper.getResStyle(context, "popupWindowRightAnimation"));
                        popupWindow.showAtLocation(floatView, Gravity.LEFT | Gravity.TOP, 0, 0);
                    } else {
                        popupWindow.setAnimationStyle(Helper.getResStyle(context, "popupWindowAnimation"));
                        popupWindow.showAtLocation(floatView, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    }

                }
            }, postDelayedTime);


        }
    };

    /**
     * Teardown goes from popup to second view to button, and the popup is anchored on the button.
     * The attachment check matters because WindowManager.removeView throws for a view it does not
     * hold. Nulling floatView lets createView work again.
     */
    public void removeView() {
        dismissPopupWindow();
        if (secondFloatView != null) {
            windowManager.removeView(secondFloatView);
            secondFloatView = null;
        }
        if (floatView != null) {
            floatView.cancelTimerCount();
            if (floatView.isAttachedToWindow()) {
                windowManager.removeView(floatView);
            }
            floatView.release();
            floatView = null;
        }
    }

    /**
     * The reference is cleared so that repeated calls are no-ops.
     */
    private static void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Stops both of the button's timers but leaves every view in place.
     */
    public void cancelTimerCount() {
        if (floatView != null) {
            floatView.cancelTimerCount();
            floatView.cancelSecondTimerCount();
        }
    }

    /**
     * Clears the previous popup and second view, restarts the button timer, and then asks the SDK
     * to open the user centre with the BuoyActivity intent.
     */
    private void initView() {
        dismissPopupWindow();
        floatView.startTimerCount();
        if (secondFloatView != null)
            windowManager.removeView(secondFloatView);
        secondFloatView = null;
        sdk.openUserCentre(context, intent);
    }

    /**
     * Removes the second overlay if one exists and always clears the shared reference.
     */
    public static void removeSecondView(boolean right, Context activity) {
        if (secondFloatView != null) {
            windowManager.removeView(secondFloatView);
        }
        secondFloatView = null;
    }
}
