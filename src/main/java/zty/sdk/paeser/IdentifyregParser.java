/*
 * Parses a JSON response into an IdentifyCode: result and message are required, and registration
 * details are read only when present.
 */
package zty.sdk.paeser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.IdentifyCode;
import zty.sdk.utils.Util_G;

/**
 * 
* @ClassName: IdentifyregParser
* @Description: 验证码接口的解析器
 */
public class IdentifyregParser implements ResponseParser<IdentifyCode> {

	@Override
	public IdentifyCode getResponse(String response) {
		try {
			Util_G.debug_e("LINILQTEST","开始解析："+response);
			JSONObject object = new JSONObject(response);
			IdentifyCode identifyCode = new IdentifyCode();
			identifyCode.setResult(object.getString("result"));
			identifyCode.setMessage(object.getString("message"));
			// A response without registered leaves both registered and password unset. With
			// registered true, pass becomes required and its absence makes the method return null.
			// With registered false, pass is skipped entirely.
			if (object.has("registered")) {
				boolean isRegistered = object.getBoolean("registered");
				identifyCode.setRegistered(isRegistered);
				if (isRegistered) {
					identifyCode.setPassword(object.getString("pass"));
				}
			}
			return identifyCode;
		} catch (JSONException ex) {
			Log.e("LINILQTEST", ex.toString());
			ex.printStackTrace();
		}
		return null;
	}

}
