package zty.sdk.fragment;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import zty.sdk.http.HttpCallback;
import zty.sdk.utils.Util_G;

/**
 * 用户中心的列表页：把服务器返回的 rows（JSON 数组）逐条显示在列表里；
 * 没有数据时显示 emptyText，失败时显示错误信息
 */
abstract class RowListCallback<T> implements HttpCallback<T> {
    private final Fragment fragment;
    private final ListView list;
    private final TextView txtEmpty;
    private final String emptyText;

    RowListCallback(Fragment fragment, ListView list, TextView txtEmpty, String emptyText) {
        this.fragment = fragment;
        this.list = list;
        this.txtEmpty = txtEmpty;
        this.emptyText = emptyText;
    }

    /** 返回里的 rows */
    abstract String rows(T object);

    /** 一条的显示文字 */
    abstract String format(JSONObject row);

    @Override
    public void onSuccess(T object) {
        if (!fragment.isAdded()) {
            return;
        }
        ArrayList<String> items = new ArrayList<String>();
        try {
            JSONArray rows = new JSONArray(rows(object));
            for (int i = 0; i < rows.length(); i++) {
                items.add(format(rows.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Util_G.debug("列表解析失败：" + rows(object));
        }
        txtEmpty.setText(items.isEmpty() ? emptyText : "");
        list.setAdapter(new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (fragment.isAdded()) {
            txtEmpty.setText(errorMessage);
        }
    }
}
