package zty.sdk.listener;

/**
 * 通用的网络结果监听（如浮标点击后的账号同步 UserFloatListener）
 */
public interface SimpleListener {

    /** obj 为解析结果，可能为 null（由实现判断） */
    void onSimpleCallSuccess(Object obj);

    void onFailure(int errorCode, String errorMsg);
}
