/*
 * Parses the response into a JSONObject and passes it to the InvitationCodeResult constructor,
 * returning null on a JSONException.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.InvitationCodeResult;

/**
* 验证邀请码的解析器
*/
public class InvitationCodeParser implements ResponseParser<InvitationCodeResult> {

	@Override
	public InvitationCodeResult getResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			return new InvitationCodeResult(object);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
