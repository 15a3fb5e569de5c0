/*
 * Single callback whose Object argument's type is up to the caller.
 */
package zty.sdk.listener;

/**
 * 退出游戏确认框：用户确认退出
 */
public interface ExitListener {

    void onExit(Object obj);
}
