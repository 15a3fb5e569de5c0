/*
 * Returns the state value of a JSON response as a string.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.utils.Util_G;

public class ISRealNameParser implements ResponseParser<String>{

	@Override
	public String getResponse(String response) {
		// "" is returned both when parsing fails and when state is absent, so callers cannot tell
		// those two cases apart.
		String msg="";
		try{
			Util_G.debug_i("LINILQTEST","开始解析："+response);
			JSONObject json=new JSONObject(response);
			msg=json.optString("state");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return msg;
	}
}
