package zty.sdk.listener;

/**
 * 游戏方接收 SDK 结果的监听。初始化完成时以 sign 为 null 调用 onLoginSucess。
 */
public interface GameSDKLoginListener {

    void onLoginSucess(String timestamp, String username, int userid, String sign);

    void onLoginCancelled();

    void onLogoutSucess();

    void onPaySucess(String payOrderId, int status);
}
