/*
 * Turns a response string into a SecretInfo by parsing it as JSON and passing the object to the
 * SecretInfo constructor.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.SecretInfo;
import zty.sdk.utils.Util_G;

public class SecretParser implements ResponseParser<SecretInfo> {
    @Override
    public SecretInfo getResponse(String response) {
        SecretInfo secretInfo = null;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            secretInfo = new SecretInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when parsing fails or the SecretInfo constructor throws JSONException.
        return secretInfo;
    }
}
