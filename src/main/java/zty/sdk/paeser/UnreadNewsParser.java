/*
 * Turns a response string into an UnreadNewsInfo by parsing it as JSON and passing the object to
 * the UnreadNewsInfo constructor.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.UnreadNewsInfo;
import zty.sdk.utils.Util_G;

public class UnreadNewsParser implements ResponseParser<UnreadNewsInfo> {
    @Override
    public UnreadNewsInfo getResponse(String response) {
        UnreadNewsInfo unreadNewsInfo = null;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            unreadNewsInfo = new UnreadNewsInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller gets null when the text is not valid JSON or the constructor throws
        // JSONException.
        return unreadNewsInfo;
    }
}
