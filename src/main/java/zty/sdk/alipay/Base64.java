package zty.sdk.alipay;

/**
 * 标准 Base64（不换行），结果可直接拼到 URL 参数里（调用方负责 URL 编码）
 */
public final class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
