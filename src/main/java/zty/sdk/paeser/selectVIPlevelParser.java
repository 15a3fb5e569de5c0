/*
 * Pulls the vip_level field out of a JSON response as a string.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.utils.Util_G;

public class selectVIPlevelParser implements ResponseParser<String> {

    @Override
    public String getResponse(String response) {
        // Starts empty, so invalid JSON gives an empty string; optString also returns an empty
        // string when vip_level is absent.
        String vip_level = "";
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            vip_level = json.optString("vip_level");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vip_level;
    }
}
