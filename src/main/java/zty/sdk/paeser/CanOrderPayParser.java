/*
 * Parses a JSON response into an OrderPayState holding its orderResult and message strings.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.OrderPayState;
import zty.sdk.utils.Util_G;

public class CanOrderPayParser implements ResponseParser<OrderPayState> {

	@Override
	public OrderPayState getResponse(String response) {

		try {
			Util_G.debug_i("LINILQTEST","开始解析："+response);
			JSONObject json = new JSONObject(response);

			OrderPayState orderPayState =new OrderPayState();
			// getString throws JSONException when a key is missing, so both keys are required; the
			// catch prints the stack trace and returns null.
			orderPayState.setOrderResult(json.getString("orderResult"));
			orderPayState.setMessage(json.getString("message"));
			return orderPayState;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
