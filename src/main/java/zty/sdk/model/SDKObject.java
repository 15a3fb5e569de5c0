package zty.sdk.model;

/**
 * 标记接口：SDK 回调给上层的数据对象（如 UserInfo）
 */
public interface SDKObject {
}
