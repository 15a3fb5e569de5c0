/*
 * Each static method posts its work to the UI thread and, apart from closing, skips it when the
 * activity is already finishing. Confirm-box and notice callbacks run only after the dialog has
 * been dismissed. One static ProgressDialog field is shared by the show and close methods, so only
 * the most recent loading dialog is tracked.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 的通用对话框：确认框、网页公告框、加载进度框。
 * 可以在任意线程调用，对话框总在 UI 线程上显示和关闭。
 */
public class DialogUtil {

    /**
     * Read and written only on the main thread, through showProgressDialog's runnable and
     * dismissProgress.
     */
    private static ProgressDialog progressDialog;

    /**
     * 对话框按钮的回调
     */
    public interface DialogCallBack {
        void callBack();
    }

    /**
     * 确认框。callBacks[0] 对应确认按钮；有 callBacks[1]（可为 null）时另有取消按钮，
     * 返回键与取消按钮相同；只有确认按钮时不能用返回键关闭。
     *
     * @param type 按钮文字：0 确定；1 确定/取消；2 立即前往/取消；4 去设置/取消；5 退出/取消
     */
    public static void showNormalDialog(final Activity activity, final String message,
                                        final DialogCallBack[] callBacks, final int type) {
        // If the activity is finishing by the time this runs, nothing is shown and no callback
        // ever fires.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // A null or empty callBacks array still gives a confirm button that only closes
                // the dialog.
                final DialogCallBack positive = callBacks != null && callBacks.length > 0 ? callBacks[0] : null;
                // A second slot adds the cancel button even when that slot is null; {ok, null}
                // gives a cancel button that only closes.
                final boolean hasNegative = callBacks != null && callBacks.length > 1;
                final DialogCallBack negative = hasNegative ? callBacks[1] : null;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton(positiveText(type), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positive != null) {
                            positive.callBack();
                        }
                    }
                });
                if (hasNegative) {
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (negative != null) {
                                negative.callBack();
                            }
                        }
                    });
                    // Back press cancels instead of clicking, so this routes it to the same
                    // negative callback as the cancel button.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (negative != null) {
                                negative.callBack();
                            }
                        }
                    });
                } else {
                    // Without a negative choice, only the confirm button can close the dialog.
                    builder.setCancelable(false);
                }
                builder.show();
            }
        });
    }

    /**
     * Types 0 and 1, and any unknown number such as 3, fall to the default text.
     */
    private static String positiveText(int type) {
        switch (type) {
            case 2:
                return "立即前往";
            case 4:
                return "去设置";
            case 5:
                return "退出";
            default:
                return "确定";
        }
    }

    /**
     * 网页公告框：标题 + 加载 url 的网页 + “我知道了”。公告框关闭（按钮或返回键）后调用 callBack。
     */
    public static void showNoticeDialog(final Activity activity, final String url, final String title,
                                        final DialogCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // A new WebView per call; the plain WebViewClient keeps followed links inside this
                // view.
                WebView webView = new WebView(activity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                // 300 dp in pixels, e.g. density 2.0 gives a 600 px tall view.
                int height = (int) (300 * activity.getResources().getDisplayMetrics().density);
                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                webView.setMinimumHeight(height);
                webView.loadUrl(url);

                // A null button listener still closes the dialog on click.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setView(webView)
                        .setPositiveButton("我知道了", null)
                        .create();
                // Dismissal covers both the button and back press, so callBack runs once whichever
                // way the notice closes.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (callBack != null) {
                            callBack.callBack();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 不可取消的加载进度框；已有进度框时先关闭旧的。用 closeProgressDialog 关闭。
     */
    public static void showProgressDialog(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old dialog is cleared before the finishing check, so even a call on a
                // finishing activity removes a previous loading dialog.
                dismissProgress();
                if (activity.isFinishing()) {
                    return;
                }
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    /**
     * 关闭加载进度框（没有时什么也不做）
     */
    public static void closeProgressDialog() {
        // On the main thread the close is immediate; from another thread it is posted and queued
        // behind earlier main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissProgress();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
        }
    }

    private static void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
            // The field is cleared even when dismiss threw, so a dialog whose window is gone is
            // not kept.
            progressDialog = null;
        }
    }
}
