/*
 * Shows the help page with a back control, a customer-service entry, the user agreement and a
 * version label, and hides the layout's close and wenhao views. Back and the back key share
 * goback, which either closes the activity or returns to the previous fragment.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;

public class HelpFrag extends BaseFragment implements LoginActivity.LKeyListener{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findViewById(R.id.close).setVisibility(View.GONE);
		findViewById(R.id.wenhao).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goback();
			}
		});
		findViewById(R.id.kefu_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKefu();
			}
		});
		findViewById(R.id.xieyi_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showXieYi();
			}
		});
		((TextView) findViewById(R.id.tv_version)).setText("版本号:4.3.3");
	}

	private void showKefu() {
		// Opens customer service for the current game id, passing null for the other two
		// arguments.
		GameSDK.startCsc(getActivity(),GameSDK.getOkInstance().gameId,null,null);
	}
	private void showXieYi() {
		// Added to the back stack, so back from the agreement returns here instead of closing the
		// activity.
		AgreementFrag frag = new AgreementFrag();
		frag.uiType = AgreementFrag.UIType.NORMAL;
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,frag).addToBackStack(null).commit();
	}
	/**
	 * With an empty back stack this page is the activity's only screen, so back finishes the
	 * activity; otherwise the previous fragment returns.
	 */
	public void goback() {
		FragmentManager mManager = getActivity().getSupportFragmentManager();
		if (mManager.getBackStackEntryCount() == 0) {
			getActivity().finish();
		} else {
			popBackStack();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK){
			goback();
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity,"f_help"),container,false);
	}
}
