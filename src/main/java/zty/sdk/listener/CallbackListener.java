/*
 * Declares one callback that receives an untyped result, which the receiver must cast.
 */
package zty.sdk.listener;

public interface CallbackListener {
    void callback(Object e);
}
