/*
 * Stores the floating ball's x, y and docked side in the private SharedPreferences file
 * zty_float_view; H5GameFloatView reads them when it is built and writes them after each drag.
 */
package zty.sdk.buoy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 悬浮球位置的本地保存（x、y 以及是否停靠在右侧）
 */
public class PreferebceManager {
    private static final String PREFERENCE_NAME = "zty_float_view";
    private static final String KEY_FLOAT_X = "float_x";
    private static final String KEY_FLOAT_Y = "float_y";
    private static final String KEY_DISPLAY_RIGHT = "display_right";

    private SharedPreferences preferences;

    public PreferebceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when nothing has been saved yet.
     */
    public float getFloatX() {
        return preferences.getFloat(KEY_FLOAT_X, 0f);
    }

    /**
     * apply() writes to disk asynchronously, but later reads see the new value right away.
     */
    public void setFloatX(float x) {
        preferences.edit().putFloat(KEY_FLOAT_X, x).apply();
    }

    public float getFloatY() {
        return preferences.getFloat(KEY_FLOAT_Y, 0f);
    }

    public void setFloatY(float y) {
        preferences.edit().putFloat(KEY_FLOAT_Y, y).apply();
    }

    public boolean isDisplayRight() {
        return preferences.getBoolean(KEY_DISPLAY_RIGHT, false);
    }

    public void setDisplayRight(boolean isRight) {
        preferences.edit().putBoolean(KEY_DISPLAY_RIGHT, isRight).apply();
    }
}
