/*
 * Turns a server response string into a PayFloat by parsing it as a JSON object and passing that
 * object to the PayFloat constructor.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.PayFloat;
import zty.sdk.utils.Util_G;

public class PayFloatPaser implements ResponseParser<PayFloat> {
    @Override
    public PayFloat getResponse(String response) {
        PayFloat payFloat = null;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            payFloat = new PayFloat(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when the text is not valid JSON or the constructor throws JSONException.
        return payFloat;
    }
}
