/*
 * Shows the current account's recharge orders in a ListView. txt_empty reads a loading text while
 * the request is pending. A RowListCallback pulls the rows string out of the FBMessage reply and
 * turns each JSON row into five lines. The back button and back key pop this page; exit finishes
 * the host activity.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import zty.sdk.activity.LoginActivity;
import zty.sdk.model.FBMessage;
import zty.sdk.utils.Helper;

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
        // The list shows txt_empty whenever its adapter is unset or empty, so the same view serves
        // for loading and for no data.
        list_pay_record.setEmptyView(txt_empty);

        sdk.getPayRecord(new RowListCallback<FBMessage>(this, list_pay_record, txt_empty, "暂无充值记录") {
            @Override
            String rows(FBMessage message) {
                return message.getRows();
            }

            @Override
            String format(JSONObject row) {
                // optString returns "" for a missing key, so absent fields show as empty values
                // instead of failing.
                return "订单号：" + row.optString("order_no")
                        + "\n金额：" + row.optString("amount") + "元"
                        + "\n支付方式：" + row.optString("payway")
                        + "\n状态：" + ("true".equals(row.optString("state")) ? "已支付" : "未支付")
                        + "\n时间：" + row.optString("time");
            }
        });
    }

    /**
     * Button ids are looked up by name at each click and compared with the clicked view's id.
     */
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
        // Only the back key acts; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popBackStack();
        }
        return false;
    }
}
