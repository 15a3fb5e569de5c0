/*
 * User centre opened from the floating ball, with BuoyFrag as its first page in the login_regist
 * layout. Key events go to the current page when it implements LoginActivity.LKeyListener. After
 * each activity result the current page, if it has a view, is asked to redraw the avatar that is
 * kept in the static touxiangDrawable.
 */
package zty.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.KeyEvent;

import zty.sdk.R;
import zty.sdk.fragment.BuoyFrag;
import zty.sdk.utils.Helper;

/**
 * 悬浮球打开的用户中心，页面（BuoyFrag 及其各子页面）都放在 R.id.container 中
 */
public class BuoyActivity extends FragmentActivity {

    // 用户头像（圆形），由 BuoyFrag 选择图片后设置，各用户中心页面显示它；可能为空
    public static RoundedBitmapDrawable touxiangDrawable;

    /**
     * 头像有变化时，由当前页面刷新头像
     */
    public interface BuoyActivityListener {
        /**
         * Called after every activity result while the page's view exists, not only when the
         * avatar has changed.
         */
        void updateTouXiang();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId(this, "login_regist"));
        // On recreation the fragment manager restores the page, so replacing it again would throw
        // away the restored page for a new BuoyFrag.
        if (savedInstanceState == null) {
            // 首页不进返回栈：BuoyFrag 的 comeFrom 为 0，返回键直接关闭用户中心
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new BuoyFrag()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // 页面自己处理返回并返回结果，这里不再调用 super，避免重复返回
        if (fragment instanceof LoginActivity.LKeyListener) {
            return ((LoginActivity.LKeyListener) fragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super 把页面发起的请求结果交给对应的页面（选头像、选图片、拍照）
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The view check skips a page whose view has not been created yet or has already been
        // destroyed.
        if (fragment instanceof BuoyActivityListener && fragment.getView() != null) {
            ((BuoyActivityListener) fragment).updateTouXiang();
        }
    }
}
