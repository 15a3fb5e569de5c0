/*
 * Serializable picture record holding a file path and display name.
 */
package zty.sdk.appealimage;

import java.io.Serializable;

/**
 * 相册里的一张图片（ImageFolder 的成员）
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
}
