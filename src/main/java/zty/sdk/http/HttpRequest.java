/*
 * Runs one HTTP call as an AsyncTask. onPreExecute may show a progress dialog. doInBackground
 * sends the request and hands the body to the parser, and on each failure path records errorCode
 * and errorMessage and returns null. onPostExecute closes the dialog and picks the callback method
 * from whether the result is null. errorCode and errorMessage are written on the background thread
 * and read in onPostExecute, which AsyncTask runs only after doInBackground has returned.
 */
package zty.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Util_G;

/**
 * 异步网络请求：execute(url) 发 GET，execute(url, params) 把 params 作为表单正文发 POST。
 * 返回内容在后台线程交给 parser 解析，结果在 UI 线程交给 callback：
 * 解析结果不为 null 走 onSuccess，否则（以及任何异常）走 onFailure。callback 可以为 null。
 */
public class HttpRequest<T> extends AsyncTask<String, Void, T> {

    /**
     * Tag passed to the Util_G debug log calls below.
     */
    private static final String TAG = "HttpRequest";
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 15 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /** 访问网络成功但返回内容无法解析 */
    private static final int ERROR_RESPONSE = 4001;
    /** 网络连接或读写异常 */
    private static final int ERROR_NETWORK = 4002;

    private Context mContext;
    private ResponseParser<T> mParser;
    private HttpCallback<T> mCallback;
    private boolean mShowProgress;

    /**
     * These defaults describe a parse failure; every failing branch in doInBackground sets both
     * fields again before returning null.
     */
    private int errorCode = ERROR_RESPONSE;
    private String errorMessage = "访问网络成功但是返回信息有异常";

    /**
     * @param showProgress 请求期间显示“请稍候”进度框（仅当 context 是未结束的 Activity 时）
     */
    public HttpRequest(Context context, ResponseParser<T> parser, HttpCallback<T> callback, boolean showProgress) {
        this.mContext = context;
        this.mParser = parser;
        this.mCallback = callback;
        this.mShowProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        // A dialog needs a live Activity window, so it is skipped for a non-Activity context or an
        // Activity that is finishing.
        if (mShowProgress && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            DialogUtil.showProgressDialog((Activity) mContext, "请稍候...");
        }
    }

    @Override
    protected T doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            String url = params[0];
            // A second execute argument makes the call a POST; execute(url) gives params length 1,
            // so body is null and GET is used.
            String body = params.length > 1 ? params[1] : null;
            Util_G.debug_i(TAG, (body != null ? "POST " : "GET ") + url);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            if (body != null) {
                // Encode once so that the streaming length and the written bytes agree: "a=中" has
                // 3 chars but 5 UTF-8 bytes.
                byte[] data = body.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }

            // This sends the request and blocks for the status, bounded by the timeouts.
            int status = conn.getResponseCode();
            // Any status but 200 fails, with the status as errorCode; a 503, for example, yields a
            // message ending in (503).
            if (status != HttpURLConnection.HTTP_OK) {
                errorCode = status;
                errorMessage = "服务器繁忙，请稍后再试（" + status + "）";
                return null;
            }
            String response = read(conn.getInputStream());
            Util_G.debug_i(TAG, "返回内容：" + response);
            // When cancelled, the result is discarded and AsyncTask calls onCancelled instead of
            // onPostExecute, so parsing is skipped.
            if (isCancelled()) {
                return null;
            }

            T result = mParser.getResponse(response);
            if (result == null) {
                errorCode = ERROR_RESPONSE;
                errorMessage = "访问网络成功但是返回信息有异常";
            }
            return result;
        } catch (java.io.IOException e) {
            Util_G.debug_e(TAG, "网络异常：" + e);
            errorCode = ERROR_NETWORK;
            errorMessage = "网络连接异常，请检查网络后重试";
        } catch (Exception e) {
            // 解析器抛出的异常（如数字格式不对）也按返回信息异常处理
            Util_G.debug_e(TAG, "解析异常：" + e);
            errorCode = ERROR_RESPONSE;
            errorMessage = "访问网络成功但是返回信息有异常";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /** 读完整个流（UTF-8 文本）并关闭它 */
    public static String read(InputStream in) throws java.io.IOException {
        // All bytes are collected before decoding so that a multi-byte UTF-8 character split
        // across two 4096-byte reads still decodes correctly.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        in.close();
        return new String(bos.toByteArray(), "UTF-8");
    }

    @Override
    protected void onPostExecute(T result) {
        if (mShowProgress) {
            DialogUtil.closeProgressDialog();
        }
        if (mCallback == null) {
            return;
        }
        // A null result means doInBackground already stored the matching errorCode and
        // errorMessage.
        if (result != null) {
            mCallback.onSuccess(result);
        } else {
            mCallback.onFailure(errorCode, errorMessage);
        }
    }

    @Override
    protected void onCancelled() {
        if (mShowProgress) {
            DialogUtil.closeProgressDialog();
        }
    }

    /**
     * 取消请求：不再回调 callback
     */
    public void cancelTask() {
        // true also interrupts the worker thread if it is running; whatever doInBackground returns
        // is then dropped.
        cancel(true);
    }
}
