/*
 * Wraps a raw order response in a WeiXinOrdertjyInfoNow without parsing it here, passing the whole
 * text to setOrderInfo.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.WeiXinOrdertjyInfoNow;

public class WeiXinOrdertjyInfoNowParser implements ResponseParser<WeiXinOrdertjyInfoNow> {
    @Override
    public WeiXinOrdertjyInfoNow getResponse(String response) {
        WeiXinOrdertjyInfoNow weiXinOrdertjyInfoNow = null;
        try {
            weiXinOrdertjyInfoNow = new WeiXinOrdertjyInfoNow();
            weiXinOrdertjyInfoNow.setOrderInfo(response);
        } catch (Exception e) {
            return null;
        }
        return weiXinOrdertjyInfoNow;
    }
}
