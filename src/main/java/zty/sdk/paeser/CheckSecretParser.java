/*
 * Parses the response into a JSONObject and passes it to the CheckSecretInfo constructor, which
 * reads the fields itself.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.CheckSecretInfo;
import zty.sdk.utils.Util_G;

public class CheckSecretParser implements ResponseParser<CheckSecretInfo>  {

	@Override
	public CheckSecretInfo getResponse(String response) {
		// Stays null when a JSONException is thrown, and that null is what the caller receives.
		CheckSecretInfo info=null;
		try {
			Util_G.debug_i("LINILQTEST","开始解析："+response);
			JSONObject json = new JSONObject(response);
			
			info = new CheckSecretInfo(json);      
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

}
