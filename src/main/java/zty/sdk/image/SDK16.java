/*
 * Hands a runnable to View.postOnAnimation, which runs it on the next animation frame.
 */
package zty.sdk.image;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view,Runnable fadeIn) {
        view.postOnAnimation(fadeIn);
    }
}
