/*
 * Base for SDK pages hosted in a single FragmentActivity. It stores the host in a static field on
 * attach and gives each page a main-looper Handler whose messages go to handleMessage. It also
 * provides navigation that swaps pages inside R.id.container and pops the back stack.
 */
package zty.sdk.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import zty.sdk.R;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Util_G;

/**
 * 所有SDK页面的基类
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback {

	// 当前宿主Activity，在onAttach时赋值，离开时不清空（已被弹出的页面仍会用它打开下一页）
	protected static FragmentActivity activity;

	protected GameSDK sdk = GameSDK.getOkInstance();

	// 页面启动前就会收到消息（来源编号），所以构造时就在主线程上创建
	public Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (FragmentActivity) context;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false passes the message on to the Handler's own handleMessage.
		return false;
	}

	/**
	 * Returns null before onCreateView or after the view is destroyed, so subclasses call it from
	 * onActivityCreated onward.
	 */
	public View findViewById(int id) {
		View view = getView();
		if (view == null) {
			return null;
		}
		return view.findViewById(id);
	}

	// 替换容器中的页面并加入返回栈；异步提交，先发出的消息会先被处理
	public void startFragment(Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	// 交给系统打开（浏览器或能处理该地址的应用），没有能处理的应用时不做什么
	protected void openOutside(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asynchronous, unlike popAllBackStack.
	 */
	public void popBackStack() {
		activity.getSupportFragmentManager().popBackStack();
	}

	// 立即清空返回栈
	public void popAllBackStack() {
		try {
			activity.getSupportFragmentManager().popBackStackImmediate(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (Exception e) {
			Util_G.debug("popAllBackStack: " + e.getMessage());
		}
	}
}
