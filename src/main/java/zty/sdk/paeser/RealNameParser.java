/*
 * Turns a response string into a CardInfo by parsing it as JSON and passing the object to the
 * CardInfo constructor.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.CardInfo;
import zty.sdk.http.ResponseParser;
import zty.sdk.utils.Util_G;

public class RealNameParser implements ResponseParser<CardInfo> {

    @Override
    public CardInfo getResponse(String response) {
        CardInfo cardInfo = null;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            cardInfo = new CardInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when parsing fails or the CardInfo constructor throws JSONException.
        return cardInfo;
    }
}
