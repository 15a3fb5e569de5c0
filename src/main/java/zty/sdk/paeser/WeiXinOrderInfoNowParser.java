/*
 * Wraps a raw order response in a WeiXinOrderInfoNow without parsing it here, passing the whole
 * text to setOrderInfo.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.WeiXinOrderInfoNow;

public class WeiXinOrderInfoNowParser implements ResponseParser<WeiXinOrderInfoNow> {
    @Override
    public WeiXinOrderInfoNow getResponse(String response) {
        WeiXinOrderInfoNow weiXinOrderInfoNow = null;
        try {
            weiXinOrderInfoNow = new WeiXinOrderInfoNow();
            weiXinOrderInfoNow.setOrderInfo(response);
        } catch (Exception e) {
            return null;
        }
        return weiXinOrderInfoNow;
    }
}
