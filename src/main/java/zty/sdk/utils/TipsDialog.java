/*
 * Shows a one-button message dialog for an Activity, resolving its layout and view ids by name
 * through Helper. The constructor stores the text, theme and listener; onCreate inflates the
 * layout and initView binds the text and button. The confirm button calls the listener with true
 * and leaves dismissing to it.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TipsDialog extends Dialog implements View.OnClickListener {
    /**
     * When true the dialog is made non-cancelable, so back cannot close it; when false, Dialog's
     * default cancelable behaviour stays.
     */
    private boolean canShow = false;

    private Activity mActivity;
    LayoutInflater inflater;
    View view;
    private Button submitTv;
    private TextView tipsTv;
    private String content;
    private OnCloseListener listener;

    public TipsDialog(Activity activity, String tips_content, int theme, boolean canShow,
                      OnCloseListener listener) {
        super(activity, theme);
        this.mActivity = activity;
        this.listener = listener;
        content = tips_content;
        this.canShow = canShow;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = inflater.inflate(Helper.getLayoutId(mActivity, "dialog_commom_tips"), null);
        setContentView(view);
        initView();
    }

    private void initView() {
        if (canShow) {
            setCancelable(false);
        }

        tipsTv = (TextView) findViewById(Helper.getResId(mActivity, "dialog_tips_content"));
        submitTv = (Button) findViewById(Helper.getResId(mActivity, "dialog_secret_submit"));
        submitTv.setOnClickListener(this);
        // Set as plain text, with no HTML parsing.
        tipsTv.setText(content);
    }

    @Override
    public void onClick(View v) {

        // Only the confirm button is registered, so this check matches every click that reaches
        // here.
        if (v.getId() == Helper.getResId(mActivity, "dialog_secret_submit")) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
