/*
 * Parses a JSON response into an IdentifyCode2 with ret and msg, plus addDate and addTime when ret
 * reports success.
 */
package zty.sdk.paeser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.IdentifyCode2;
import zty.sdk.utils.Util_G;

public class IdentifyCodeParser2 implements ResponseParser<IdentifyCode2> {

	@Override
	public IdentifyCode2 getResponse(String response) {
		try {
			Util_G.debug_e("LINILQTEST","开始解析："+response);
			JSONObject object = new JSONObject(response);
			IdentifyCode2 identifyCode = new IdentifyCode2();
			identifyCode.setResult(object.getString("ret"));
			identifyCode.setMessage(object.getString("msg"));
			// addDate and addTime are read only when ret is exactly "success", and then both are
			// required. If either is missing, getString throws and the whole method returns null
			// rather than a partly filled result.
			if(identifyCode.getResult().equals("success")){
				identifyCode.setAddDate(object.getString("addDate"));
				identifyCode.setAddTime(object.getString("addTime"));
			}
			return identifyCode;
		} catch (JSONException ex) {
			Log.e("LINILQTEST", ex.toString());
			ex.printStackTrace();
		}
		return null;
	}

}
