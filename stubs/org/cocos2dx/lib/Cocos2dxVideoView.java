// Stand-in for the game's org.cocos2dx.lib.Cocos2dxVideoView (video player added to the engine): only the
// static settings of its skip dialog and looping, which the setters keep.
package org.cocos2dx.lib;

public class Cocos2dxVideoView {
    private static String sAlertTitleStr;
    private static String sCancelStr;
    private static String sOkStr;
    private static String sIsLoop;
    private static String sIsShowDialog;

    public static void setAlertTitleStr(String str) {
        sAlertTitleStr = str;
    }

    public static void setCancelStr(String str) {
        sCancelStr = str;
    }

    public static void setOkStr(String str) {
        sOkStr = str;
    }

    public static void setIsLoop(String isLoop) {
        sIsLoop = isLoop;
    }

    public static void setIsShowDialog(String isShowDialog) {
        sIsShowDialog = isShowDialog;
    }

    // For tests: the kept values.
    public static String getAlertTitleStr() { return sAlertTitleStr; }
    public static String getCancelStr() { return sCancelStr; }
    public static String getOkStr() { return sOkStr; }
    public static String getIsLoop() { return sIsLoop; }
    public static String getIsShowDialog() { return sIsShowDialog; }
}
