/*
 * Parses the response into a JSONObject and hands it to the FBMessage constructor to read its
 * fields.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.FBMessage;
import zty.sdk.utils.Util_G;

public class FBLoginParser  implements ResponseParser<FBMessage>{

	@Override
	public FBMessage getResponse(String response) {
		// Returned as null if parsing throws JSONException.
		FBMessage fbMessage=null;
		try {
			Util_G.debug_i("LINILQTEST","开始解析："+response);
			JSONObject json = new JSONObject(response);
			
			fbMessage = new FBMessage(json);      
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fbMessage;
	}

}
