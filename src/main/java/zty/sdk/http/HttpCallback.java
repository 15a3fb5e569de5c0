package zty.sdk.http;

/**
 * 网络请求结果回调。HttpRequest 在 UI 线程上调用其中之一。
 */
public interface HttpCallback<T> {

    /**
     * 请求成功并且解析出结果（object 不为 null）
     */
    void onSuccess(T object);

    /**
     * 请求失败、返回内容无法解析，或过程中出现异常
     * @param errorCode    HTTP 状态码或 SDK 自定义错误码
     * @param errorMessage 可直接展示给用户的说明
     */
    void onFailure(int errorCode, String errorMessage);
}
