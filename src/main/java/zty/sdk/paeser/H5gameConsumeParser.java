/*
 * Reads state, strength, time and nowTime from a JSON response into the public fields of a new
 * H5gameConsume.
 */
package zty.sdk.paeser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.H5gameConsume;

public class H5gameConsumeParser  implements ResponseParser<H5gameConsume>{

	@Override
	public H5gameConsume getResponse(String response) {
		// Logs the whole raw response at error level before parsing, even when the response is
		// valid.
		Log.e("H5Consume", "result: "+ response);
		try {
			H5gameConsume result = new H5gameConsume();
			JSONObject json = new JSONObject(response);
			// Each opt call falls back to 0 for a missing or non-numeric key, so only unparsable
			// text leads to a null return.
			result.state = json.optInt("state");
			result.strength = json.optInt("strength");
			result.time  = json.optLong("time");
			result.nowTime = json.optLong("nowTime");
			return result;
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

	}
}
