/*
 * Wraps a raw order response in a WftAlipayOrderInfo without parsing it here, passing the whole
 * text to setOrderInfo.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.WftAlipayOrderInfo;

public class WftAlipayOrderInfoParser implements ResponseParser<WftAlipayOrderInfo> {
    @Override
    public WftAlipayOrderInfo getResponse(String response) {
        WftAlipayOrderInfo wftAlipayOrderInfo = null;
        try {
            wftAlipayOrderInfo = new WftAlipayOrderInfo();
            wftAlipayOrderInfo.setOrderInfo(response);
        } catch (Exception e) {
            return null;
        }
        return wftAlipayOrderInfo;
    }
}
