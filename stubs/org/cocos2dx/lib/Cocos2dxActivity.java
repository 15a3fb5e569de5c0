// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (the host game's activity base).
// There is no GL thread here: runOnGLThread posts the task on the UI thread's queue.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The running Cocos2dxActivity (set in onCreate). */
    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /** Queues the task; it runs later on the UI thread, as the engine's GL queue runs it later on the GL thread. */
    public void runOnGLThread(final Runnable pRunnable) {
        mHandler.post(pRunnable);
    }
}
