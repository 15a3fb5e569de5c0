/*
 * Success is typed as Object, so implementations must cast it before reading the balance.
 */
package zty.sdk.listener;

/**
 * 拇指币余额查询的监听：成功时 object 为 zty.sdk.model.MZbalance
 */
public interface selMZbalanceListener {

    void selMZbalanceSuccess(Object object);

    void selMZbalanceFailure(int errorCode, String message);
}
