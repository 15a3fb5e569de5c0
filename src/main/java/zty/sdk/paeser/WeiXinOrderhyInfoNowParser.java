/*
 * Wraps a raw order response in a WeiXinOrderhyInfoNow without parsing it here, passing the whole
 * text to setOrderInfo.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.WeiXinOrderhyInfoNow;

public class WeiXinOrderhyInfoNowParser implements ResponseParser<WeiXinOrderhyInfoNow> {

    @Override
    public WeiXinOrderhyInfoNow getResponse(String response) {
        WeiXinOrderhyInfoNow weiXinOrderhyInfoNow = null;
        try {
            weiXinOrderhyInfoNow = new WeiXinOrderhyInfoNow();
            weiXinOrderhyInfoNow.setOrderInfo(response);
        } catch (Exception e) {
            return null;
        }
        return weiXinOrderhyInfoNow;
    }
}
