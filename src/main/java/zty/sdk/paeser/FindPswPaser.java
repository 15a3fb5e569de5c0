/*
 * Parses a JSON response into a ResetModel with an int state and a message string.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.ResetModel;
import zty.sdk.utils.Util_G;

public class FindPswPaser implements ResponseParser<ResetModel>  {

	@Override
	public ResetModel getResponse(String response) {
		ResetModel resetModel=null;
		try {
			Util_G.debug_i("LINILQTEST","开始解析："+response);
			JSONObject json = new JSONObject(response);
			
			resetModel = new ResetModel();
			// getInt and getString throw when a key is missing or state cannot be read as a
			// number, so both keys are required and the catch returns null.
			resetModel.setState(json.getInt("state"));
			resetModel.setMessage(json.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return resetModel;
	}
	
}
