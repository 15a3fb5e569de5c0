/*
 * Shows a short toast at the top of the screen with the account's display name and a VIP-level
 * badge, then drives what happens after login. showToast runs when the host activity is created.
 * On the SDK's first entry it first shows a notice dialog, and that dialog's callback leads into
 * isRealName, as the direct path does. isRealName asks the shared sdk object for real-name status.
 * It then either swaps in RealNameFrag, which later starts LoginUitlFrag, or reports online time
 * and, depending on the reply, pops this fragment or finishes the activity and notifies login
 * success.
 */
package zty.sdk.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.http.CardInfo;
import zty.sdk.listener.CallbackListener;
import zty.sdk.listener.OnlineTimeListener;
import zty.sdk.listener.RealNameListener;
import zty.sdk.model.OnlineTime;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.TipsDialog;
import zty.sdk.utils.Util_G;

/**
 * Implements LoginActivity.LKeyListener so the activity can pass key events here. The sdk and
 * activity fields used throughout are inherited rather than declared in this class.
 */
public class WelcomeLoginFrag extends BaseFragment
implements LoginActivity.LKeyListener{

    /**
     * Badge view found in the inflated toast layout. showToast assigns it before calling either
     * VIP helper, and both helpers write into it.
     */
    private ImageView imageView;
	public WelcomeLoginFrag() {
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The welcome flow is started from here, so it runs each time the fragment's activity is
        // created.
        super.onActivityCreated(savedInstanceState);
        showToast();
    }

    public void showNotice(String noturl){
        // An empty noturl, as judged by StringUtil.isEmpty, skips the dialog and goes straight to
        // isRealName. Otherwise the real-name check waits for the dialog's callback, so this path
        // runs it only once.
        if(!StringUtil.isEmpty(noturl)){
            Util_G.debug("activity" + activity);
            DialogUtil.showNoticeDialog(activity, noturl, "示例账号中心", new DialogUtil.DialogCallBack() {
                @Override
                public void callBack() {
                    isRealName();
                }
            });
        } else{
            isRealName();
        }
    }

    private void showToast(){

        LayoutInflater inflater = getLayoutInflater(null);
        View layout = inflater.inflate(Helper.getLayoutId(activity, "welcome_login"),
                (ViewGroup) findViewById(Helper.getResId(activity, "welcome_login_start")));
        imageView = (ImageView) layout.findViewById(Helper.getResId(activity, "imageView1"));
        // An isauto of 0 picks the zsvip badge set and 1 picks the fzsvip set. Any other value
        // leaves the image as it was inflated.
        if (sdk.account.getIsauto() == 0) {
            zsvip_level();
        }
        if (sdk.account.getIsauto() == 1) {
            fzsvip_level();
        }
        TextView txt_admin = (TextView) layout.findViewById(Helper.getResId(activity,"txt_admin"));
        // Prefers the updated username and falls back to usn when it is null or empty. For
        // example, an update_username of "" shows usn.
        if(sdk.account.getUpdate_username() == null){
            txt_admin.setText(sdk.account.getUsn());
        } else {
            if (sdk.account.getUpdate_username().equals("")) {
                txt_admin.setText(sdk.account.getUsn());
            } else {
                txt_admin.setText(sdk.account.getUpdate_username());
            }
        }

        // Stops before showing the toast or starting the notice or real-name flow once the
        // activity is closing.
        if(activity.isFinishing()){
            return ;
        }

        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

        // The notice is shown only on first entry, and noturl is cleared right after. A later pass
        // through showNotice with the same flag would take the empty branch and go straight to
        // isRealName.
        if(sdk.isFirstIn){
            showNotice(sdk.noturl);
            sdk.noturl = "";
        } else{
            isRealName();
        }

    }

    private void isRealName(){

        // The success path branches on the sdk.isRealName flag, not on the returned CardInfo,
        // which is not read here.
        sdk.isRealName(null, activity, new RealNameListener() {
            @Override
            public void RealNameSuccess(CardInfo cardInfo) {
                // When the flag is set, this fragment is popped and replaced by RealNameFrag, with
                // is_show set before the new fragment starts.
                if(sdk.isRealName){
                    popBackStack();
                    sdk.is_show = true;
                    RealNameFrag realNameFrag = new RealNameFrag();
                    // RealNameFrag passes itself as the callback argument. The info type is set to
                    // 1 and that fragment, not this popped one, starts LoginUitlFrag.
                    realNameFrag.successCallback = new CallbackListener() {
                        @Override
                        public void callback(Object object) {

                            RealNameFrag frag = (RealNameFrag) object;
                            sdk.info.setType(1);

                            LoginUitlFrag loginUitlFrag = new LoginUitlFrag();
                            frag.startFragment(loginUitlFrag);

                        }
                    };
                    startFragment(realNameFrag);
                } else {

                    // Reports online time with "0". A loginOverTime of "0" pops this fragment and
                    // shows the returned message in a tips dialog only when it is non-empty. Any
                    // other value takes the else branch.
                    sdk.reportOnlineTime(activity, "0", new OnlineTimeListener() {
                        @Override
                        public void OnlineTimeSuccess(OnlineTime object) {
                            if(object.getLoginOverTime().equals("0")){
                                popBackStack();

                                if(StringUtil.isEmpty(object.getMessage()))
                                    return ;

                                TipsDialog tipsDialog = new TipsDialog(activity, object.getMessage(), Helper.getResStyle(activity, "dialog"), true, new TipsDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        // Only a confirming click dismisses the dialog from this
                                        // listener.
                                        if (confirm) {
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                tipsDialog.show();

                            } else {
                                // The activity is finished before notifyLoginSuccess runs. The
                                // login fields are read from sdk.userInfo, which must already be
                                // set at this point, since it is dereferenced without a check.
                                activity.finish();
                                UserInfo userInfo = sdk.userInfo;
                                sdk.notifyLoginSuccess(userInfo.getTimestamp(),userInfo.getLoginAccount(),userInfo.getUserId(),userInfo.getSign());
                            }
                        }
                        @Override
                        public void OnlineTimeFailure(int errorCode, String errorMessage) {
                            // On failure the error text is shown as a toast and the fragment is
                            // popped.
                            sdk.makeToast(errorMessage);
                            popBackStack();
                        }


                    });

                }
            }

            @Override
            public void RealNameFailure(int errorCode, String errorMessage) {
                // A failed real-name query only pops this fragment and shows no message.
                popBackStack();
            }
        });
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {


		// Only the first back event, with a repeat count of 0, is consumed. Repeated back events
		// and every other key return false and are left to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 拦截返回
			return true;
		}
		return false;
	}





    /**
     * Maps the vip_level string to the matching fzsvip_N drawable for "0" through "12", with the
     * literal string "null" treated as level 0. The checks are separate ifs on distinct values, so
     * at most one matches, and any other value leaves the badge unchanged. For example, "7" loads
     * Helper.getResDraw(activity, "fzsvip_7").
     */
    private void fzsvip_level(){
        if (sdk.account.getVip_level().equals("0") || sdk.account.getVip_level().equals("null")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_0")));
        }
        if (sdk.account.getVip_level().equals("1")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_1")));
        }
        if (sdk.account.getVip_level().equals("2")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_2")));
        }
        if (sdk.account.getVip_level().equals("3")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_3")));
        }
        if (sdk.account.getVip_level().equals("4")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_4")));
        }
        if (sdk.account.getVip_level().equals("5")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_5")));
        }
        if (sdk.account.getVip_level().equals("6")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_6")));
        }
        if (sdk.account.getVip_level().equals("7")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_7")));
        }
        if (sdk.account.getVip_level().equals("8")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_8")));
        }
        if (sdk.account.getVip_level().equals("9")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_9")));
        }
        if (sdk.account.getVip_level().equals("10")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_10")));
        }
        if (sdk.account.getVip_level().equals("11")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_11")));
        }
        if (sdk.account.getVip_level().equals("12")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"fzsvip_12")));
        }

    }

    /**
     * Same mapping as fzsvip_level, but with the zsvip_N drawables, and used when isauto is 0. For
     * example, both "null" and "0" give zsvip_0, while "13" sets nothing.
     */
    private void zsvip_level(){
        if (sdk.account.getVip_level().equals("0") || sdk.account.getVip_level().equals("null")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_0")));
        }
        if (sdk.account.getVip_level().equals("1")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_1")));
        }
        if (sdk.account.getVip_level().equals("2")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_2")));
        }
        if (sdk.account.getVip_level().equals("3")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_3")));
        }
        if (sdk.account.getVip_level().equals("4")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_4")));
        }
        if (sdk.account.getVip_level().equals("5")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_5")));
        }
        if (sdk.account.getVip_level().equals("6")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_6")));
        }
        if (sdk.account.getVip_level().equals("7")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_7")));
        }
        if (sdk.account.getVip_level().equals("8")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_8")));
        }
        if (sdk.account.getVip_level().equals("9")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_9")));
        }
        if (sdk.account.getVip_level().equals("10")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_10")));
        }
        if (sdk.account.getVip_level().equals("11")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_11")));
        }
        if (sdk.account.getVip_level().equals("12")){
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"zsvip_12")));
        }
    }




}
