/*
 * Interprets the server's response to an identity-card submission for a SubCardListener. A result
 * of "-1" with a non-null message shows that message in a dialog and notifies no listener. An
 * empty or null authentication result is reported as failure code 0. Anything else is passed on as
 * success.
 */
package zty.sdk.http;

import android.app.Activity;
import android.app.Dialog;

import zty.sdk.listener.SubCardListener;
import zty.sdk.model.subCardInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.TipsDialog;

/**
 * 实名认证回调
 */
public class SubCardHttpCb implements HttpCallback<subCardInfo> {
    private SubCardListener subCardListener;
    private Activity activity;

    public SubCardHttpCb(SubCardListener listener,Activity context) {
        subCardListener = listener;
        activity=context;
    }

    @Override
    public void onSuccess(final subCardInfo cardInfo) {
     // getResult() is only checked when the message is non-null. A null message with result "-1"
     // falls through to the later checks instead.
     if (cardInfo.getAuthenResultMsg() != null&&cardInfo.getResult().equals("-1")) {
            TipsDialog dialog = new TipsDialog(activity, cardInfo.getAuthenResultMsg(),
                Helper.getResStyle(activity, "dialog"), false, new TipsDialog.OnCloseListener() {
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }
            });
         dialog.show();}
        else if (cardInfo.getAuthenResult() == null || cardInfo.getAuthenResult().equals("")) {
            // Routing through onFailure means parse-level failures reach the listener the same way
            // transport errors do.
            onFailure(0, "实名认证失败");
        } else {
            subCardListener.SubCardSuccess(cardInfo);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        subCardListener.SubCardFailure(errorCode, errorMessage);
    }

}
