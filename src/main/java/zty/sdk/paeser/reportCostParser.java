/*
 * Parses the backend's reply to a cost report only to log its ret and msg fields; the returned
 * reportCost is null on every path.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.reportCost;
import zty.sdk.utils.Util_G;

public class reportCostParser implements ResponseParser<reportCost> {
    @Override
    public reportCost getResponse(String response) {
        reportCost reportCost;
        try {
            Util_G.debug_i("LINILQTEST", "开始解析：" + response);
            JSONObject json = new JSONObject(response);
            reportCost = null;
            // getBoolean and getString throw JSONException when ret or msg is missing or has the
            // wrong type, and the catch then skips this log line.
            Util_G.debug_i("LINILQTEST", "今日头条上报后台结果：ret=" + json.getBoolean("ret") + ", msg=" + json.getString("msg"));
        } catch (JSONException e) {
            reportCost = null;
            e.printStackTrace();
        }

        return reportCost;
    }
}
