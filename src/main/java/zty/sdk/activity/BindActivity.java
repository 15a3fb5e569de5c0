/*
 * Shows Bind2Frag in the shared login_regist layout after setting comeFrom to 1 on the GameSDK
 * info, and gives key events to the current page first.
 */
package zty.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import zty.sdk.R;
import zty.sdk.fragment.Bind2Frag;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;

/**
 * 账号升级（绑定手机）界面：绑定后重新登录，登录时再做实名认证检查
 */
public class BindActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId(this, "login_regist"));
        // On recreation the fragment manager restores the page, and comeFrom is not set again.
        if (savedInstanceState == null) {
            // 1：绑定后登录
            GameSDK.getOkInstance().info.setComeFrom(1);
            // 首页不加入返回栈，返回即关闭界面
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new Bind2Frag())
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // A page that handles keys has the final say: its return value is returned directly and
        // super never sees the key.
        if (fragment instanceof LoginActivity.LKeyListener) {
            return ((LoginActivity.LKeyListener) fragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
