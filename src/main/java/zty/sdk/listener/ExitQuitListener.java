/*
 * The cancel counterpart of ExitListener, passing an untyped Object the same way.
 */
package zty.sdk.listener;

/**
 * 退出游戏确认框：用户取消退出
 */
public interface ExitQuitListener {

    void onExitQuit(Object obj);
}
