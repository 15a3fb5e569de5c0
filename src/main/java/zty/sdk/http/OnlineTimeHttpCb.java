/*
 * Handles an online-time query result and drives the SDK's play-time limits from it. When a
 * listener is given, the parsed result is passed to it and no UI or SDK state is touched.
 * Otherwise the login-over-time code picks one reaction: block login and stop the timer, allow
 * login, ask for account upgrade or verification, or allow login and stop the timer. Dialogs and
 * toasts are shown on the activity passed in. The shared GameSDK instance holds canLogin and the
 * timer.
 */
package zty.sdk.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import zty.sdk.activity.BindActivity;
import zty.sdk.activity.UniversalActivity;
import zty.sdk.fragment.RealNameFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.OnlineTimeListener;
import zty.sdk.model.OnlineTime;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.TipsDialog;

/**
 * 查询游戏时间的网络回调，包括提示是否非法用户
 */
public class OnlineTimeHttpCb implements HttpCallback<OnlineTime>{
    private Activity mActivity;
    private OnlineTimeListener listener;
    public OnlineTimeHttpCb(Activity activity, OnlineTimeListener listener){
        mActivity=activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(OnlineTime object) {
        final GameSDK sdk = GameSDK.getOkInstance();
        // A missing code stops processing before the listener is reached, so a listener gets no
        // callback for such a response.
        if(object.getLoginOverTime()==null)return;
        if(listener != null){
            listener.OnlineTimeSuccess(object);
            return ;
        }
        // The null check above is needed here, because a switch on a null String throws
        // NullPointerException.
        switch (object.getLoginOverTime()) {
            case "0":// 过时不能进入游戏
                if(object.getMessage() !=null &&!object.getMessage().equals("") ){
                    TipsDialog dialog = new TipsDialog(mActivity, object.getMessage(),
                        Helper.getResStyle(mActivity, "dialog"), true,
                        new TipsDialog.OnCloseListener() {
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();

                                    // On confirm, sdk.isRealName decides the next step. If it is
                                    // set, a RealNameFrag with style LOGOUT_IF_NOT_VALIDATE is
                                    // registered with UniversalActivity before that activity
                                    // starts. If not, logout is signalled directly.
                                    if(sdk.isRealName){
                                        // 点击跳转到实名认证界面
                                        Intent intent = new Intent(GameSDK.context,
                                                UniversalActivity.class);
                                        RealNameFrag realf = new RealNameFrag();
                                        realf.style = RealNameFrag.Style.LOGOUT_IF_NOT_VALIDATE;
                                        UniversalActivity.addStartFragment(realf);
                                        GameSDK.context.startActivity(intent);
                                    }else{
                                        sdk.notifyLogoutSuccess();
                                    }

                                }
                            }
                        });
                    dialog.show();
                }
                // These two steps run whether or not a message was present, so login is blocked
                // even when no dialog appears.
                sdk.canLogin = false;
                sdk.stopTimer();
                break;
            // Login is allowed and the timer keeps running. A non-empty message is shown in a
            // dialog that dismisses on confirm.
            case "1":
                sdk.canLogin = true;
                if(object.getMessage() !=null && !object.getMessage().equals("") ){
                    TipsDialog dialog = new TipsDialog(mActivity, object.getMessage(),
                            Helper.getResStyle(mActivity, "dialog"), false,
                            new TipsDialog.OnCloseListener() {
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    dialog.show();
            } break;
            // Code 2 first toasts any message and then branches on the account's getIsauto value.
            // A value of 0 opens an AuthDialog. Any other value toasts an upgrade prompt and opens
            // BindActivity with no transition animation.
            case "2":
                if(object.getMessage() !=null && !object.getMessage().equals("") ){
                    Toast.makeText(mActivity, object.getMessage(), Toast.LENGTH_SHORT).show();}
                if(GameSDK.account.getIsauto()==0){
                    AuthDialog dialog = new AuthDialog(mActivity,Helper.getResStyle(mActivity, "dialog"),true,true,new AuthDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }else
               {
                   Toast.makeText(mActivity, "请先完成账号升级和实名认证", Toast.LENGTH_SHORT).show();
                 Intent mIntent = new Intent(mActivity,BindActivity.class);
                   mActivity.startActivity(mIntent);
                   mActivity.overridePendingTransition(0, 0);


               }
                break;
            // Code 3 allows login and also stops the timer, and shows no message.
            case "3":
                sdk.canLogin = true;
                sdk.stopTimer();
                break;
            // Unknown codes only show the message. canLogin and the timer are left unchanged.
            default:
                if(object.getMessage() !=null && !object.getMessage().equals("") ){
                    TipsDialog dialog = new TipsDialog(mActivity, object.getMessage(),
                            Helper.getResStyle(mActivity, "dialog"), false,
                            new TipsDialog.OnCloseListener() {
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    dialog.show();
                }
                break;

        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // The error toast is shown even when a listener exists, unlike onSuccess, which skips all
        // UI when a listener is present.
        if(listener != null)
            listener.OnlineTimeFailure(errorCode, errorMessage);
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
    }

}
