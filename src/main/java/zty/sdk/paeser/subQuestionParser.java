/*
 * Turns a response string into a QuestionInfo by parsing it as JSON and passing the object to the
 * QuestionInfo constructor.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.QuestionInfo;
import zty.sdk.utils.Util_G;

public class subQuestionParser implements ResponseParser<QuestionInfo> {
    @Override
    public QuestionInfo getResponse(String response) {
        QuestionInfo subQuestionInfo = null;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            subQuestionInfo = new QuestionInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller gets null when the text is not valid JSON or the QuestionInfo constructor
        // throws JSONException.
        return subQuestionInfo;
    }
}
