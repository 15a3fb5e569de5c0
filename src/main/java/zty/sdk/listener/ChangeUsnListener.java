package zty.sdk.listener;

/**
 * 切换账号的监听：result 为 true 表示已注销当前账号
 */
public interface ChangeUsnListener {

    void changeUsnSucc(boolean result);
}
