/*
 * HttpRequest calls getResponse off the UI thread; anything it throws becomes ERROR_RESPONSE.
 */
package zty.sdk.http;

/**
 * 把服务器返回的文本解析为结果对象。无法解析时返回 null。
 */
public interface ResponseParser<T> {

    T getResponse(String response);
}
