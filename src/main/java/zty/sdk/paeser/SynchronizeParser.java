/*
 * Turns a response string into a SynchronizeInfo by parsing it as JSON and passing the object to
 * the SynchronizeInfo constructor.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.SynchronizeInfo;
import zty.sdk.utils.Util_G;

public class SynchronizeParser implements ResponseParser<SynchronizeInfo> {

    @Override
    public SynchronizeInfo getResponse(String response) {
        SynchronizeInfo synchronizeInfo = null;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            synchronizeInfo = new SynchronizeInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller gets null when the text is not valid JSON or the constructor throws
        // JSONException.
        return synchronizeInfo;
    }
}
