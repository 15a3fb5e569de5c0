/*
 * Wraps a raw order response in a WeiXinOrderzlyInfoNow without parsing it here, passing the whole
 * text to setOrderInfo.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.WeiXinOrderzlyInfoNow;

public class WeiXinOrderzlyInfoNowParser implements ResponseParser<WeiXinOrderzlyInfoNow> {
    @Override
    public WeiXinOrderzlyInfoNow getResponse(String response) {
        WeiXinOrderzlyInfoNow weiXinOrderzlyInfoNow = null;
        try {
            weiXinOrderzlyInfoNow = new WeiXinOrderzlyInfoNow();
            weiXinOrderzlyInfoNow.setOrderInfo(response);
        } catch (Exception e) {
            return null;
        }
        return weiXinOrderzlyInfoNow;
    }
}
