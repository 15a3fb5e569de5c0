package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.SynchronizeInfo;
import zty.sdk.utils.Util_G;

public class SynchronizeParser implements ResponseParser<SynchronizeInfo> {

    @Override
    public SynchronizeInfo getResponse(String s) {
        SynchronizeInfo synchronizeInfo = null;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + s);
            // Returns null when the body is not valid JSON or the SynchronizeInfo constructor
            // throws JSONException, so callers must null-check the result.
            JSONObject json = new JSONObject(s);
            synchronizeInfo = new SynchronizeInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return synchronizeInfo;
    }
}
