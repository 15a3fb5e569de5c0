/*
 * Builds one form-encoded POST from the account's user name, the session id and the image text. On
 * HTTP 200 it returns whatever HttpRequest.read makes of the response stream. Any other status or
 * any exception is logged and gives null, and the connection is disconnected in every case.
 */
package zty.sdk.utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.http.HttpRequest;

/**
 * 客服会话的图片上传。同步请求，只能在工作线程调用。
 */
public class ImageManager {
    private static final String TAG = "ImageManager";

    /**
     * 把 Base64 编码的图片发送到客服会话 webId。
     *
     * @return 服务器返回的文本（JSON：ret 为 "true" 表示成功），网络或读取失败时为 null
     */
    public static Object setNewsImgByStr(String imageStr, String webId) {
        HttpURLConnection conn = null;
        try {
            // Without a logged-in account an empty username is sent rather than failing.
            String usn = GameSDK.account == null ? "" : GameSDK.account.getUsn();
            // Each value is URL-encoded, since Base64 text can hold '+', '/' and '='; a null
            // imageStr throws here and the method returns null.
            String params = "username=" + URLEncoder.encode(usn, "UTF-8")
                    + "&webId=" + URLEncoder.encode(webId == null ? "" : webId, "UTF-8")
                    + "&image=" + URLEncoder.encode(imageStr, "UTF-8");
            byte[] data = params.getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(Constants.SERVER_URL + "/customerService/uploadImg.do").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Declares the exact body size up front, so the body streams with a Content-Length
            // instead of being buffered.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Util_G.debug_e(TAG, "图片上传失败：" + conn.getResponseCode());
                return null;
            }
            return HttpRequest.read(conn.getInputStream());
        } catch (Exception e) {
            Util_G.debug_e(TAG, "图片上传异常：" + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
