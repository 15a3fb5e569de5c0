// Stand-in for the PlayMad attribution SDK (cn.playmad.ads.gtch.google.com.playmadsdk.PlayMad): logs each
// call, sends nothing.
package cn.playmad.ads.gtch.google.com.playmadsdk;

import android.util.Log;

public class PlayMad {
    private static final String TAG = "PlayMad";
    private static final PlayMad INSTANCE = new PlayMad();

    public static PlayMad getInstance() {
        return INSTANCE;
    }

    public void sendSigninEvent(String name, int count) {
        Log.i(TAG, "sendSigninEvent " + name + " " + count);
    }

    public void sendSignupEvent(String name, int count) {
        Log.i(TAG, "sendSignupEvent " + name + " " + count);
    }
}
