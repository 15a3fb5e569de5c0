/*
 * Turns a response string into a subCardInfo by parsing it as JSON and handing the object to the
 * subCardInfo constructor.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.subCardInfo;
import zty.sdk.utils.Util_G;

public class SubCardParser implements ResponseParser<subCardInfo> {
    @Override
    public subCardInfo getResponse(String response) {
        subCardInfo subCardInfo = null;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            subCardInfo = new subCardInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when the text is not valid JSON or the constructor throws JSONException.
        return subCardInfo;
    }
}
