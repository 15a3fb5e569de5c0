/*
 * Parses a JSON response into an OnlineTime holding LoginOverTime and message strings.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.OnlineTime;
import zty.sdk.utils.Util_G;

public class OnlineTimeParser  implements ResponseParser<OnlineTime>{

	@Override
	public OnlineTime getResponse(String response) {
		try {
			Util_G.debug_i("LINILQTEST","开始解析："+response);
			JSONObject json = new JSONObject(response);

			OnlineTime onlineTime =new OnlineTime();
			// Both keys are read with getString, so a missing one throws JSONException and the
			// method returns null instead of a partly filled object.
			onlineTime.setLoginOverTime(json.getString("LoginOverTime"));
			onlineTime.setMessage(json.getString("message"));
			return onlineTime;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
