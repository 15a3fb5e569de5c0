/*
 * Parses the response into a JSONObject and lets the MZbalance constructor read its fields from
 * it.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.MZbalance;
import zty.sdk.utils.Util_G;

public class MZbalanceParser  implements ResponseParser<MZbalance>{

	@Override
	public MZbalance getResponse(String response) {
		// Left null, and returned as such, if a JSONException is thrown.
		MZbalance mZbalance=null;
		try {
			Util_G.debug_i("LINILQTEST","开始解析："+response);
			JSONObject json = new JSONObject(response);
			
			mZbalance = new MZbalance(json);      
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mZbalance;
	}

}
