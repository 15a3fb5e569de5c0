package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import zty.sdk.activity.LoginActivity;
import zty.sdk.http.HttpCallback;
import zty.sdk.model.FBMessage;
import zty.sdk.model.QuestionInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

/**
 * 用户中心：在线提问。列出已提交的问题和客服回复，并可提交新问题
 */
public class OnlineQFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {

    private ListView list_question;
    private TextView txt_empty;
    private EditText et_question;
    private Button bt_sub_question;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "buoy_online_q"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(Helper.getResId(activity, "lin_back")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_exit")).setOnClickListener(this);
        list_question = (ListView) findViewById(Helper.getResId(activity, "list_question"));
        txt_empty = (TextView) findViewById(Helper.getResId(activity, "txt_empty"));
        list_question.setEmptyView(txt_empty);
        et_question = (EditText) findViewById(Helper.getResId(activity, "et_question"));
        bt_sub_question = (Button) findViewById(Helper.getResId(activity, "bt_sub_question"));
        bt_sub_question.setOnClickListener(this);
        loadQuestions();
    }

    private void loadQuestions() {
        txt_empty.setText("加载中...");
        sdk.getQuestionList(new RowListCallback<FBMessage>(this, list_question, txt_empty, "暂无提问") {
            @Override
            String rows(FBMessage message) {
                return message.getRows();
            }

            @Override
            String format(JSONObject row) {
                String reply = row.optString("reply");
                return "问：" + row.optString("content")
                        + "\n答：" + (StringUtil.isEmpty(reply) ? "等待客服回复" : reply)
                        + "\n" + row.optString("time");
            }
        });
    }

    private void subQuestion() {
        String content = et_question.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            sdk.makeToast("请输入问题内容");
            return;
        }
        bt_sub_question.setEnabled(false);
        sdk.subQuestion(content, new HttpCallback<QuestionInfo>() {
            @Override
            public void onSuccess(QuestionInfo info) {
                if ("true".equals(info.getRet())) {
                    sdk.makeToast("提交成功");
                    if (isAdded()) {
                        et_question.setText("");
                        loadQuestions();
                    }
                } else {
                    sdk.makeToast(info.getMsg());
                }
                if (isAdded()) {
                    bt_sub_question.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                sdk.makeToast(errorMessage);
                if (isAdded()) {
                    bt_sub_question.setEnabled(true);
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
        } else if (id == Helper.getResId(activity, "bt_sub_question")) {
            subQuestion();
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
