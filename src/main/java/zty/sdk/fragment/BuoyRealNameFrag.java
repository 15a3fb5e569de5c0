package zty.sdk.fragment;

/**
 * 悬浮窗个人中心的实名认证界面：与登录流程的实名认证是同一表单（RealNameFrag），
 * 认证成功或返回时回到打开它的页面。调用方发来的来源编号不影响此页面。
 */
public class BuoyRealNameFrag extends RealNameFrag {
}
