/*
 * Manages a second floating ball, an H5GameFloatView, that opens an H5 game screen, and keeps its
 * state in static fields shared by every instance. createView adds the view once, records the
 * first-entry time and asks the server for stamina. From the reply it computes the plays regained
 * since the server's time node and either caps them or starts the view's countdown. It may also
 * open the game at once. A tap opens the game only while plays remain. The countdown methods
 * forward to the view on the activity's UI thread.
 */
package zty.sdk.buoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import zty.sdk.activity.UniversalActivity;
import zty.sdk.fragment.H5GameFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.http.HttpCallback;
import zty.sdk.model.H5gameConsume;
import zty.sdk.utils.LocalStorage;

public class H5GameFloatManager {
    /**
     * LocalStorage key for the first-entry time in epoch milliseconds.
     */
    public static final String firstInTimeKey = "h5_game_first_in_time";
    private static WindowManager windowManager;
    /**
     * Shared by the view and by each H5GameFrag that is opened.
     */
    private static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private static H5GameFloatView floatView = null;
    private static boolean isDisplay = false;
    private static int postDelayedTime = 20;
    /**
     * Seconds needed to regain one play.
     */
    public static int coolDownTime = 180;
    /**
     * Minutes after first entry during which createView opens the game by itself.
     */
    public static int autoOpenH5GameTime = 60;



    private static PopupWindow popupWindow;
    private static View popupView;
    private static TextView txt_news_num;
    private static GameSDK sdk;
    private static Activity context;
    private static Intent intent;
    private static boolean isRight;
    private static PreferebceManager mPreferenceManager = null;
    private static boolean isHide;

    public static boolean firstIn = false;
    public static long firstInTime = 0;
    public static long timeNode = 0;
    public static int playableTimes = 0;
    public static int playableTimesMax = 0;
    /**
     * playableTimesMax caps the plays computed in the stamina callback.
     */
    public static int cdTime = 0;


    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Stores the activity in a static field, so the newest instance's activity is the one every
     * later call uses.
     */
    public H5GameFloatManager(Activity activity) {
        context = activity;
        mPreferenceManager = new PreferebceManager(context);

        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        sdk = GameSDK.getOkInstance();

        if (sdk == null) {
            return;
        }

    }

    public void createView() {
        // isDisplay is static, so a second createView from any instance does nothing until
        // removeView runs.
        if (isDisplay) {
            return;
        }
        floatView = new H5GameFloatView(context, windowParams, windowManager);
        // 监听悬浮球事件
        floatView.setNoDuplicateClickListener(floatViewClick);
        windowManager.addView(floatView, windowParams);

        isDisplay = true;


        // The first call stores the current time; later calls reuse the stored value, so the
        // auto-open window counts from the very first entry.
        if (!LocalStorage.getInstance(context).hasKey(firstInTimeKey)) {
            firstInTime = System.currentTimeMillis();
            LocalStorage.getInstance(context).putLong(firstInTimeKey, firstInTime);
        } else {
            firstInTime = LocalStorage.getInstance(context).getLong(firstInTimeKey);
        }

        GameSDK.h5GameConsume(0,0,0,
                h5gameConsumeCb = new HttpCallback<H5gameConsume>() {
                    @Override
                    public void onSuccess(H5gameConsume object) {
                        playableTimes = object.strength;
                        // For example, strength 2 with nowTime 400,000 ms after time gives cd =
                        // 400 s and 2 + 400 / 180 = 4 plays. If the cap is above 4, the countdown
                        // is 180 - 400 % 180 = 140 s. The local timeNode shadows the static field,
                        // which stays unchanged.
                        long timeNode = object.time;
                        long nowTime = object.nowTime;
                        long cd = (nowTime - timeNode) / 1000;
                        playableTimes = (int) (playableTimes + cd / coolDownTime);
                        if (playableTimes >= playableTimesMax) {
                            playableTimes = playableTimesMax;
                            floatView.updateText();
                        } else {
                            setCDTime((int) (coolDownTime - cd % coolDownTime));
                        }
                        // A game screen that is already open gets the new count.
                        if (fragment != null && fragment.isAdded()) {
                            fragment.setPlayableTimes(playableTimes);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });

        // With 60 minutes, the game opens whenever less than 3,600,000 ms have passed since first
        // entry, or whenever firstIn is set.
        if (firstIn || System.currentTimeMillis() - firstInTime < autoOpenH5GameTime * 60 * 1000) {
            startH5GameFrag();
        }
    }

    /**
     * 设置体力倒计时
     * @param second 倒计时秒数
     */
    public void setCDTime(final int second) {
        // Posted to the UI thread because the stamina callback may run off it.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                floatView.setCDTime(second);
            }
        });
    }

    /**
     * 暂停体力倒计时
     */
    public void pauseCD() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                floatView.pauseCD();
            }
        });
    }

    public void resumeCD() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                floatView.resumeCD();
                floatView.show();
            }
        });
    }

    /**
     * The view's timers are cancelled before removal so they post nothing for a detached view.
     */
    public void removeView() {
        if (!isDisplay) {
            return;
        }
        floatView.cancelTimerCount();
        //取消悬浮窗
        windowManager.removeView(floatView);
        isDisplay = false;
    }

    /**
     * The most recently opened game screen, kept so the stamina callback can update it.
     */
    private H5GameFrag fragment;

    private NoDuplicateClickListener floatViewClick = new NoDuplicateClickListener() {
        @Override
        public void onNoDuplicateClick(View v) {
            // With no plays left, shows the SDK's exhaustion message instead of opening the game.
            if (playableTimes <= 0) {
                Toast.makeText(context, sdk.h5ExhaustMsg, Toast.LENGTH_LONG).show();
                return;
            }
            startH5GameFrag();
        }
    };

    /**
     * Each call queues a new H5GameFrag for UniversalActivity. overridePendingTransition(0, 0)
     * turns off the activity transition animation.
     */
    private void startH5GameFrag()  {
        Intent intent = new Intent(context, UniversalActivity.class);
        fragment = new H5GameFrag();
        fragment.windowManagerParams = windowParams;
        UniversalActivity.addStartFragment(fragment);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    private static void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public static void getImageLeft(final boolean Right, final Context activity) {

    }

    /**
     * Stops both of the view's timers; does nothing before createView has made a view.
     */
    public void cancelTimerCount() {
        if (floatView != null) {
            floatView.cancelTimerCount();
            floatView.cancelSecondTimerCount();
        }
    }

    private void initView() {
        dismissPopupWindow();
        floatView.startTimerCount();
        sdk.openUserCentre(context, intent);
    }

    public HttpCallback<H5gameConsume> h5gameConsumeCb;
}
