/*
 * Turns a JSON response into a CheckCode holding an int state and a message string.
 */
package zty.sdk.paeser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.CheckCode;

public class CheckCodeParser implements ResponseParser<CheckCode> {

	@Override
	public CheckCode getResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			CheckCode checkCode = new CheckCode();
			// optInt and optString fall back to 0 and "" for absent keys, so only unparsable text
			// reaches the catch and the null return.
			checkCode.setState(object.optInt("state"));
			checkCode.setMessage(object.optString("message"));
			return checkCode;
		} catch (JSONException ex) {
			Log.e("MZYW.SOLO", ex.toString());
			ex.printStackTrace();
		}
		return null;
	}

}
