/*
 * Reads PayState and payType from a JSON response into a PayNoState.
 */
package zty.sdk.paeser;

import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.PayNoState;
import zty.sdk.utils.Util_G;

public class GetPayNoStateParser implements ResponseParser<PayNoState>{

	@Override
	public PayNoState getResponse(String response) {
		PayNoState payNoState=null;
		try{
			Util_G.debug_i("LINILQTEST","开始解析："+response);
			JSONObject json=new JSONObject(response);
			payNoState=new PayNoState();
			// PayState is required, since getString throws without it, while payType falls back to
			// "" through optString; the catch covers every Exception and returns null.
			payNoState.setPayState(json.getString("PayState"));
			payNoState.setPayType(json.optString("payType"));
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return payNoState;
	}

}
