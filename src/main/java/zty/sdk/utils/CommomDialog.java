/*
 * Builds its view in onCreate, so setTitle must be called before the first show for the title and
 * its type to take effect. The title row is hidden when no title is set, and only the success type
 * recolors it. The dialog never dismisses itself.
 */
package zty.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 一个标题、两行内容、一个“确定”按钮的对话框（如密保设置成功后展示问题和答案）。
 * 不可用返回键关闭；点“确定”以 confirm=true 调用监听，由监听决定是否关闭。
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

	/** setTitle 的 type：普通提示 */
	private static final int TYPE_NORMAL = 1;
	/** setTitle 的 type：操作成功（标题用绿色） */
	private static final int TYPE_SUCCESS = 2;

	private Context mContext;
	private String content1;
	private String content2;
	private String title;
	/**
	 * Defaults to the plain type, so a dialog built without setTitle keeps the layout's own title
	 * color.
	 */
	private int type = TYPE_NORMAL;
	private OnCloseListener listener;

	public CommomDialog(Context context, int theme, String content1, String content2, OnCloseListener listener) {
		super(context, theme);
		this.mContext = context;
		this.content1 = content1;
		this.content2 = content2;
		this.listener = listener;
	}

	/**
	 * @param type 1 普通提示，2 操作成功
	 */
	public CommomDialog setTitle(String title, int type) {
		// Returns this so it can be chained, e.g. new CommomDialog(...).setTitle(t, 2).show().
		this.title = title;
		this.type = type;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Helper.getLayoutId(mContext, "dialog_commom"));
		setCancelable(false);

		TextView titleTv = (TextView) findViewById(Helper.getResId(mContext, "dialog_commom_title"));
		// A null or empty title hides the title view entirely.
		if (TextUtils.isEmpty(title)) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(title);
			// Any type other than TYPE_SUCCESS, including unknown numbers, keeps the layout's
			// color.
			if (type == TYPE_SUCCESS) {
				titleTv.setTextColor(mContext.getResources().getColor(Helper.getResColor(mContext, "base_title_success")));
			}
		}
		((TextView) findViewById(Helper.getResId(mContext, "dialog_commom_content1"))).setText(content1);
		((TextView) findViewById(Helper.getResId(mContext, "dialog_commom_content2"))).setText(content2);
		Button submit = (Button) findViewById(Helper.getResId(mContext, "dialog_commom_submit"));
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The button id is resolved by name each time, matching the lookup used to attach this
		// listener.
		if (v.getId() == Helper.getResId(mContext, "dialog_commom_submit")) {
			// With no listener the button does nothing, and since the dialog is not cancelable it
			// stays on screen.
			if (listener != null) {
				listener.onClick(this, true);
			}
		}
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}
}
