/*
 * Inflates the real-name layout into this dialog and hides the credit-authorization link. Closing
 * behaviour follows the forced and logout flags. The back control closes the dialog before the
 * optional logout notice and the listener call. The submit control passes the same inflated view
 * to RealNameFrag.submit and reports confirm=true only from that call's callback, so the dialog
 * stays open until the listener acts.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import zty.sdk.fragment.RealNameFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.CallbackListener;

/**
 * 实名认证对话框：显示与RealNameFrag相同的表单。认证成功时以confirm=true回调（由调用方关闭），
 * 点关闭时对话框自行关闭并以confirm=false回调。
 */
public class AuthDialog extends Dialog {
    private Activity mActivity;
    private boolean forced;
    private boolean logout;
    private OnCloseListener listener;

    /**
     * @param forced 强制认证：返回键和点击外部不能关闭
     * @param logout 未认证就关闭时注销登录
     */
    public AuthDialog(Activity activity, int theme, boolean forced, boolean logout,
                      OnCloseListener listener) {
        super(activity, theme);
        this.mActivity = activity;
        this.forced = forced;
        this.logout = logout;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is final because the submit handler hands this very view to
        // RealNameFrag.submit.
        final View view = getLayoutInflater().inflate(Helper.getLayoutId(mActivity, "f_real_name"), null);
        setContentView(view);
        // With forced set, back and outside taps do nothing, leaving the two controls as the only
        // ways out.
        setCancelable(!forced);
        // 征信授权书页面只能在登录界面中打开
        findViewById(Helper.getResId(mActivity, "real_zxsq_tv")).setVisibility(View.GONE);
        findViewById(Helper.getResId(mActivity, "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, then the logout notice, then the listener, so the listener
                // always sees a dialog that is already closed.
                dismiss();
                if (logout) {
                    GameSDK.getOkInstance().notifyLogoutSuccess();
                }
                if (listener != null) {
                    listener.onClick(AuthDialog.this, false);
                }
            }
        });
        findViewById(Helper.getResId(mActivity, "real_submit_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap submits again; nothing here disables the button or dismisses the
                // dialog.
                RealNameFrag.submit(mActivity, view, new CallbackListener() {
                    @Override
                    public void callback(Object e) {
                        if (listener != null) {
                            listener.onClick(AuthDialog.this, true);
                        }
                    }
                });
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
