package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import zty.sdk.activity.LoginActivity;
import zty.sdk.http.HttpCallback;
import zty.sdk.model.FBMessage;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Util_G;

/**
 * 用户中心：充值记录（服务器返回的当前账号订单）
 */
public class BuoyPayRecordFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {

    private ListView list_pay_record;
    private TextView txt_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "buoy_pay_record"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(Helper.getResId(activity, "lin_back")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_exit")).setOnClickListener(this);
        list_pay_record = (ListView) findViewById(Helper.getResId(activity, "list_pay_record"));
        txt_empty = (TextView) findViewById(Helper.getResId(activity, "txt_empty"));
        txt_empty.setText("加载中...");
        list_pay_record.setEmptyView(txt_empty);

        sdk.getPayRecord(new HttpCallback<FBMessage>() {
            @Override
            public void onSuccess(FBMessage message) {
                if (!isAdded()) {
                    return;
                }
                ArrayList<String> items = new ArrayList<String>();
                try {
                    JSONArray rows = new JSONArray(message.getRows());
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        items.add("订单号：" + row.optString("order_no")
                                + "\n金额：" + row.optString("amount") + "元"
                                + "\n支付方式：" + row.optString("payway")
                                + "\n状态：" + ("true".equals(row.optString("state")) ? "已支付" : "未支付")
                                + "\n时间：" + row.optString("time"));
                    }
                } catch (JSONException e) {
                    Util_G.debug("充值记录解析失败：" + message.getRows());
                }
                txt_empty.setText(items.isEmpty() ? "暂无充值记录" : "");
                list_pay_record.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (isAdded()) {
                    txt_empty.setText(errorMessage);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Helper.getResId(activity, "lin_back")) {
            popBackStack();
        } else if (id == Helper.getResId(activity, "txt_exit")) {
            activity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popBackStack();
        }
        return false;
    }
}
