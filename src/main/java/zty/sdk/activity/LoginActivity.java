/*
 * Login and registration screen. It starts with an automatic login page when GameSDK holds a saved
 * account and with phone login otherwise. Key events go to the current page through LKeyListener,
 * an interface that BindActivity, BuoyActivity and PaymentActivity also use. Each time the
 * activity is finishing, its destruction calls GameSDK.notifyLoginCancelled.
 */
package zty.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import zty.sdk.R;
import zty.sdk.fragment.LoginUitlFrag;
import zty.sdk.fragment.PhoneLoginFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;

/**
 * 登录注册界面
 */
public class LoginActivity extends FragmentActivity {

    /**
     * 页面自己处理返回键
     */
    public interface LKeyListener {
        /**
         * The activity returns this result unchanged, so true means the page consumed the key.
         */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId(this, "login_regist"));
        if (savedInstanceState == null) {
            // 首页也加入返回栈，各页面按返回栈数量判断是否关闭界面
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, getStartFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * 本机有保存的账号时直接自动登录，否则进入手机号登录
     */
    private Fragment getStartFragment() {
        GameSDK sdk = GameSDK.getOkInstance();
        // The info fields are filled before LoginUitlFrag is created, so the page finds type 1,
        // the saved name and the saved password when it starts.
        if (GameSDK.account != null) {
            sdk.info.setType(1);
            sdk.info.setUsnStr(GameSDK.account.getUsn());
            sdk.info.setPsdStr(GameSDK.account.getPsd());
            return new LoginUitlFrag();
        }
        return new PhoneLoginFrag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells a real close apart from destruction for a configuration change, and
        // only a real close calls notifyLoginCancelled.
        if (isFinishing()) {
            GameSDK.getOkInstance().notifyLoginCancelled();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // 页面自己处理返回后返回false，这里不再交给系统，避免返回两次
        if (fragment instanceof LKeyListener) {
            return ((LKeyListener) fragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
