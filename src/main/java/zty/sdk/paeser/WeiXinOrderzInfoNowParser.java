/*
 * Wraps a raw order response in a WeiXinOrderzInfoNow without parsing it here, passing the whole
 * text to setOrderInfo.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.WeiXinOrderzInfoNow;

public class WeiXinOrderzInfoNowParser implements ResponseParser<WeiXinOrderzInfoNow> {
    @Override
    public WeiXinOrderzInfoNow getResponse(String response) {
        WeiXinOrderzInfoNow weiXinOrderzInfoNow = null;
        try {
            weiXinOrderzInfoNow = new WeiXinOrderzInfoNow();
            weiXinOrderzInfoNow.setOrderInfo(response);
        } catch (Exception e) {
            return null;
        }
        return weiXinOrderzInfoNow;
    }
}
