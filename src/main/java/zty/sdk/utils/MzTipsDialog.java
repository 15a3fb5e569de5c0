/*
 * Shows a titled, non-cancelable message dialog with a single confirm button, whose press is
 * forwarded to an OnCloseListener as (dialog, true). The dialog does not dismiss itself, so the
 * listener must. Constructors only store the title, content, gravity and listener; onCreate
 * inflates the layout and initView applies those values. Content is either a String parsed as HTML
 * or a CharSequence shown as given, and setContentSize sets an optional text size.
 */
package zty.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zty.sdk.R;

public class MzTipsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    LayoutInflater inflater;
    View view;
    private TextView tipsTv;
    private String content;
    private CharSequence sequenceContent;
    private int contentGravity;
    private String title;
    private OnCloseListener listener;
    private int contentUnit;
    private float contentSize = 0;

    /**
     * Centers the content text by default.
     */
    public MzTipsDialog(Context context, String tips_title, String tips_content, OnCloseListener listener) {
        this(context, tips_title, tips_content, Gravity.CENTER, listener);
    }

    public MzTipsDialog(Context context, String tips_title, String tips_content, int gravity, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        title = tips_title;
        content = tips_content;
        contentGravity = gravity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps content null so initView shows the CharSequence unparsed. A String argument selects
     * the more specific String overload instead, so it is parsed as HTML.
     */
    public MzTipsDialog(Context context, String tips_title, CharSequence tips_content, int gravity, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        title = tips_title;
        sequenceContent = tips_content;
        contentGravity = gravity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.dialog_commom_mztips, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        setCancelable(false);

        TextView titleTv = (TextView) findViewById(R.id.dialog_tips_title);
        titleTv.setText(title);

        tipsTv = (TextView) findViewById(Helper.getResId(context, "dialog_tips_content"));
        // The HTML string wins when both are set; if neither is set, the layout's own text stays.
        if (content != null) {
            tipsTv.setText(Html.fromHtml(content));
        } else if (sequenceContent != null) {
            tipsTv.setText(sequenceContent);
        }
        tipsTv.setGravity(contentGravity);
        // A size of 0 means unset and keeps the layout's size. The values are read here in
        // onCreate, so setContentSize must be called before the dialog is first shown.
        if (contentSize != 0) {
            tipsTv.setTextSize(contentUnit, contentSize);
        }

        Button submitTv = (Button) findViewById(Helper.getResId(context, "dialog_secret_submit"));
        submitTv.setOnClickListener(this);
    }

    /**
     * @param unit TypedValue complex unit of the size
     * @param size text size in the given unit
     */
    public void setContentSize(int unit, float size) {
        contentUnit = unit;
        contentSize = size;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper.getResId(context, "dialog_secret_submit")) { // 确定
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
