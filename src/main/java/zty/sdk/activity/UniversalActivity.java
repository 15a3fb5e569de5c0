package zty.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import zty.sdk.R;
import zty.sdk.utils.Helper;

public class UniversalActivity extends FragmentActivity {
    /**
     * Fragments are queued here before the activity starts. Each launch's first onCreate takes the
     * oldest one, so queue one fragment per launch.
     */
    private static final ArrayList<Fragment> startFragments = new ArrayList<Fragment>();

    public static void addStartFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        startFragments.add(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With nothing queued there is no content to show, so the activity closes at once. A
        // recreated activity (rotation, process restore) gets its screens back from the fragment
        // manager; the queued fragment is retained, so a rotation keeps the very instance.
        if (savedInstanceState == null && startFragments.isEmpty()){
            finish();
        }else{
            setContentView(Helper.getLayoutId(this, "login_regist"));
            if (savedInstanceState == null) {
                Fragment fragment = startFragments.remove(0);
                fragment.setRetainInstance(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        // Only the first fragment in the manager receives key events, and its return value is
        // passed back unchanged.
        if (!fragments.isEmpty() && fragments.get(0) instanceof LoginActivity.LKeyListener) {
            return ((LoginActivity.LKeyListener) fragments.get(0)).onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);
    }

    public void startFrag(Fragment frag) {
        if (frag == null) {
            return;
        }
        // The fragment goes on the back stack so Back returns to the previous one.
        // commitAllowingStateLoss lets this run after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).addToBackStack(null).commitAllowingStateLoss();
    }
}
