/*
 * Loads the message list the same way as the recharge-record page. txt_empty shows a loading text
 * until the reply arrives. rows() pulls the rows string out of the UnreadNewsInfo reply, and
 * format() makes each JSON row three lines: title, content and time. Back pops this page; exit
 * finishes the host activity.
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
import zty.sdk.model.UnreadNewsInfo;
import zty.sdk.utils.Helper;

/**
 * 用户中心：消息列表（服务器返回的消息，每条显示标题、内容和时间）
 */
public class BuoyXiaoXiFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {

    private ListView list_xiao_xi;
    private TextView txt_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "buoy_xiao_xi"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(Helper.getResId(activity, "lin_back")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_exit")).setOnClickListener(this);
        list_xiao_xi = (ListView) findViewById(Helper.getResId(activity, "list_xiao_xi"));
        txt_empty = (TextView) findViewById(Helper.getResId(activity, "txt_empty"));
        txt_empty.setText("加载中...");
        // The list falls back to txt_empty while it has no items, covering both loading and an
        // empty reply.
        list_xiao_xi.setEmptyView(txt_empty);

        sdk.getMessageList(new RowListCallback<UnreadNewsInfo>(this, list_xiao_xi, txt_empty, "暂无消息") {
            @Override
            String rows(UnreadNewsInfo info) {
                return info.getRows();
            }

            @Override
            String format(JSONObject row) {
                // Missing keys become empty lines, since optString returns "" for them.
                return row.optString("title") + "\n" + row.optString("content") + "\n" + row.optString("time");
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
        // Only the back key pops; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popBackStack();
        }
        return false;
    }
}
