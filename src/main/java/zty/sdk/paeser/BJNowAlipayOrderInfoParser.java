/*
 * Wraps the raw response text, without parsing it, as the order info of a new
 * BJNowAlipayOrderInfo.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.BJNowAlipayOrderInfo;

public class BJNowAlipayOrderInfoParser implements
        ResponseParser<BJNowAlipayOrderInfo> {

    @Override
    public BJNowAlipayOrderInfo getResponse(String response) {

        // Any exception while building the object is swallowed, and null is returned instead.
        try {
            final BJNowAlipayOrderInfo info = new BJNowAlipayOrderInfo();
            info.setOrderInfo(response);
            return info;
        } catch (Exception e) {

        }
        return null;
    }
}
