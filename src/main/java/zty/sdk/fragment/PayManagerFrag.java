/*
 * Builds the payment-method picker: a grid of eight tiles, each tied to one pay way, is trimmed to
 * the methods allowed for this charge, and the choice is handed to the host activity. initView
 * binds the views and removes tiles according to sdk.is_logo and sdk.isMzCharge. initData fetches
 * the mobile-card and game-card lists from PayManager. showData then removes each tile whose flags
 * in the first sdk.paywaysign entry are "0". A tile click stores a pay-way string in tpayway, and
 * the pay button passes that string, plus the matching card list, to the activity.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.model.PayObject;
import zty.sdk.utils.Helper;
import zty.sdk.utils.PayManager;

public class PayManagerFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {
    public static final String PAY_SCC = "SUCCESS";
    public static final String PAY_FAIL = "FAIL";
    /**
     * Filled only when the pay button is pressed, by casting the host activity; the activity must
     * implement this interface or the cast throws ClassCastException.
     */
    private PayChoicesFrag.onPayitemClickedListener mPayitemClickedListener;
    private GridLayout gridLayout;

    private LinearLayout Lin_MZB,
            Lin_ALi,
            Lin_Wac,
            Lin_CFT,
            Lin_YHK,
            Lin_CZK,
            Lin_DK,
            Lin_ONLY;

    private ImageView img_mzb,
            img_ali,
            img_wechat,
            img_cft,
            img_yhk,
            img_czk,
            img_dk,
            img_only;

    private TextView text_only;

    /**
     * The three lists are filled in initData; only the mobile-card and game-card lists are read
     * again, in doPayBaseonPayway.
     */
    private ArrayList<PayObject> finalPays = null;
    private ArrayList<PayObject> finalmbPays = null;
    private ArrayList<PayObject> finalgcPays = null;

    /**
     * Pay-way key of the last enabled tile the user clicked; it stays null until a tile with an
     * enabled method is clicked.
     */
    private String tpayway;

    private String firstPayway;        //推荐方式的支付方式
    private int showAll = 1;        //控制是否展示所有的支付方式，默认为1，仅展示推荐方式


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();    //数据预处理
        showData();        //和ui结合，使各种支付方式间不相搞乱

    }

    private void initView() {
        //获取到父布局
        gridLayout = (GridLayout)findViewById(R.id.grid_layout);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goback();
            }
        });

        findViewById(R.id.close).setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.account_text);
        // GameSDK.account must already be set, because the username is read from it here.
        textView.setText("充值账号：" + GameSDK.account.getUsn());
        textView = (TextView) findViewById(R.id.amount_text);
        textView.setText(sdk.requestAmount + "元");

        findViewById(R.id.pay_payway_paybt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                doPayBaseonPayway();
            }
        });

        // Tile views are found by resource name through Helper rather than through R, so these
        // names must exist in the host app's resources.
        Lin_MZB = (LinearLayout) findViewById(Helper.getResId(activity, "Lin_MZB"));
        Lin_ALi = (LinearLayout)findViewById(Helper.getResId(activity, "Lin_ALi"));
        Lin_Wac = (LinearLayout)findViewById(Helper.getResId(activity, "Lin_Wac"));
        Lin_CFT = (LinearLayout)findViewById(Helper.getResId(activity, "Lin_CFT"));
        Lin_YHK = (LinearLayout)findViewById(Helper.getResId(activity, "Lin_YHK"));
        Lin_CZK = (LinearLayout)findViewById(Helper.getResId(activity, "Lin_CZK"));
        Lin_DK = (LinearLayout)findViewById(Helper.getResId(activity, "Lin_DK"));
        Lin_ONLY = (LinearLayout)findViewById(Helper.getResId(activity, "Lin_ONLY"));

        img_mzb = (ImageView)findViewById(Helper.getResId(activity, "img_mzb"));
        img_ali = (ImageView)findViewById(Helper.getResId(activity, "img_ali"));
        img_wechat = (ImageView)findViewById(Helper.getResId(activity, "img_wechat"));
        img_cft = (ImageView)findViewById(Helper.getResId(activity, "img_cft"));
        img_yhk = (ImageView)findViewById(Helper.getResId(activity, "img_yhk"));
        img_czk = (ImageView)findViewById(Helper.getResId(activity, "img_czk"));
        img_dk = (ImageView)findViewById(Helper.getResId(activity, "img_dk"));
        img_only = (ImageView)findViewById(Helper.getResId(activity, "img_only"));

        text_only = (TextView)findViewById(Helper.getResId(activity, "text_only"));
        // Shows the online balance in the text of the only-pay tile.
        text_only.setText("余额：" + sdk.olbalance);

        //is_logo 为 1 时仅保留支付宝和微信
        if(sdk.is_logo.equals("1")){
            // With is_logo "1", six tiles are removed and only Alipay and WeChat remain; the
            // removed views still get listeners below.
            gridLayout.removeViewInLayout(Lin_MZB);
            gridLayout.removeViewInLayout(Lin_CFT);
            gridLayout.removeViewInLayout(Lin_YHK);
            gridLayout.removeViewInLayout(Lin_CZK);
            gridLayout.removeViewInLayout(Lin_DK);
            gridLayout.removeViewInLayout(Lin_ONLY);
        }

        //若此次是漫之币支付的充值，则仅保留指定的支付方式
        if(sdk.isMzCharge){
            // For a charge of this kind, the MZB, card, point-card and only-pay tiles are removed,
            // which leaves Alipay, WeChat, CFT and YHK. Both blocks can run, and the effect is the
            // union of the removals.
            gridLayout.removeViewInLayout(Lin_MZB);
            gridLayout.removeViewInLayout(Lin_CZK);
            gridLayout.removeViewInLayout(Lin_DK);
            gridLayout.removeViewInLayout(Lin_ONLY);
        }

        // Listeners are set on all eight tiles, removed or not, so onClick still re-checks each
        // flag before it accepts a choice.
        Lin_MZB.setOnClickListener(this);
        Lin_ALi.setOnClickListener(this);
        Lin_Wac.setOnClickListener(this);
        Lin_CFT.setOnClickListener(this);
        Lin_YHK.setOnClickListener(this);
        Lin_CZK.setOnClickListener(this);
        Lin_DK.setOnClickListener(this);
        Lin_ONLY.setOnClickListener(this);



    }

    /**
     * Back handling: pops this fragment when the back stack has entries. With an empty stack,
     * PaymentActivity is asked to show its exit dialog and any other activity is finished.
     */
    private void goback() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            popBackStack();
        } else {
            Activity activity = getActivity();
            if (activity instanceof PaymentActivity) {
                ((PaymentActivity) activity).showExitDialog();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * 做UI处理
     */
    private void showData() {
        if(sdk == null){
            return;
        }
        // Only the first paywaysign entry is consulted, and a flag of "0" means the method is off.
        // If that list is empty, get(0) throws.
        if(sdk.paywaysign.get(0).getMzpay().equals("0")){
            img_mzb.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "mzb_gray")));
            gridLayout.removeViewInLayout(Lin_MZB);
        }
        if(sdk.paywaysign.get(0).getAlipay_type().equals("0")){
            img_ali.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "ali_gray")));
            gridLayout.removeViewInLayout(Lin_ALi);
        }
        if(sdk.paywaysign.get(0).getWeixin_type().equals("0")){
            img_wechat.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "wx_gray")));
            gridLayout.removeViewInLayout(Lin_Wac);
        }
        if(sdk.paywaysign.get(0).getTenpay().equals("0")){
            img_cft.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "cft_gray")));
            gridLayout.removeViewInLayout(Lin_CFT);
        }
        if(sdk.paywaysign.get(0).getUnionpay().equals("0")){
            img_yhk.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "yhk_gray")));
            gridLayout.removeViewInLayout(Lin_YHK);
        }

        // The phone-card tile groups three carriers and disappears only when all three are "0".
        // For example, telepay "0", movepay "1", unicompay "0" keeps Lin_CZK.
        if(sdk.paywaysign.get(0).getTelepay().equals("0") && sdk.paywaysign.get(0).getMovepay().equals("0") && sdk.paywaysign.get(0).getUnicompay().equals("0")){
            img_czk.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "czk_gray")));
            gridLayout.removeViewInLayout(Lin_CZK);
        }

        // The game-point-card tile works the same way over three card brands: any one brand not
        // equal to "0" keeps it.
        if(sdk.paywaysign.get(0).getJun_wang_card().equals("0") &&
                sdk.paywaysign.get(0).getZong_you_card().equals("0") &&
                sdk.paywaysign.get(0).getThree_two_ka().equals("0")){
            img_dk.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "dk_gray")));
            gridLayout.removeViewInLayout(Lin_DK);
        }

        if(sdk.paywaysign.get(0).getOlpay().equals("0")){
            gridLayout.removeViewInLayout(Lin_ONLY);
        }




    }

    /**
     * 数据预处理
     */
    private void initData() {
        finalPays = new ArrayList<PayObject>();
        finalmbPays = new ArrayList<PayObject>();
        finalgcPays = new ArrayList<PayObject>();

        // These two lists replace the empty ones created just above. They are the ones later
        // attached to a yeemb or yeegc payment.
        finalmbPays = PayManager.initMBPays(sdk);
        finalgcPays = PayManager.initGCPays(sdk);

        if(showAll == 1){
            // The recommended list must have at least one entry, since get(0) throws on an empty
            // list; its first pay way is stored as the recommended one.
            finalPays = PayManager.initFirstFinalPays(sdk);
            firstPayway = finalPays.get(0).getPayWay();
        }else{
            initAllFinalPays();
        }

    }

    /**
     * Builds the full list: the online pay ways first, then one summary entry for phone cards
     * ("yeemb") and one for game cards ("yeegc"), each added only when the matching list is
     * non-null and non-empty.
     */
    private void initAllFinalPays() {
        //将所有的在线获取的支付方式先放进finalPays
        finalPays = PayManager.initFinalPayways(sdk);    //若传递格式有改动，请修改这里

        //保留传递过来的手机充值卡支付
        if (finalmbPays != null && finalmbPays.size() > 0) {
            PayObject pobj = new PayObject();
            pobj.setPayName("手机充值卡");
            pobj.setPayWay("yeemb");
            finalPays.add(pobj);
        }

        //保留传递过来的游戏点卡支付
        if (finalgcPays != null && finalgcPays.size() > 0) {
            PayObject pobj = new PayObject();
            pobj.setPayName("游戏点卡");
            pobj.setPayWay("yeegc");
            finalPays.add(pobj);
        }
    }

    //控制选中
    @Override
    public void onClick(View v) {

        // Clears the highlight on all tiles before marking the clicked one, so at most one tile
        // looks selected. The highlight moves even when the method turns out to be disabled.
        Lin_MZB.setSelected(false);
        Lin_ALi.setSelected(false);
        Lin_Wac.setSelected(false);
        Lin_CFT.setSelected(false);
        Lin_YHK.setSelected(false);
        Lin_CZK.setSelected(false);
        Lin_DK.setSelected(false);
        Lin_ONLY.setSelected(false);

        v.setSelected(true);

        int tempId = v.getId();
        // Each branch compares the clicked view's id with a name-resolved id. A disabled method
        // shows a toast and returns before tpayway changes, so an earlier valid choice is kept.
        if(tempId == Helper.getResId(activity, "Lin_MZB")) {
            if(sdk.paywaysign.get(0).getMzpay().equals("0")){
                sdk.makeToast("当前支付无法使用");
                return;
            }
            tpayway = "mzpay";
        }

        if(tempId == Helper.getResId(activity, "Lin_ALi")) {
            if(sdk.paywaysign.get(0).getAlipay_type().equals("0")){
                sdk.makeToast("当前支付无法使用");
                return;
            }
            tpayway = "alipay";
        }

        if(tempId == Helper.getResId(activity, "Lin_Wac")) {
            if(sdk.paywaysign.get(0).getWeixin_type().equals("0")){
                sdk.makeToast("当前支付无法使用");
                return;
            }
            tpayway = "wxpay";
        }

        if(tempId == Helper.getResId(activity, "Lin_CFT")) {
            if(sdk.paywaysign.get(0).getTenpay().equals("0")){
                sdk.makeToast("当前支付无法使用");
                return;
            }
            tpayway = "tenpay";
        }

        if(tempId == Helper.getResId(activity, "Lin_YHK")) {
            if(sdk.paywaysign.get(0).getUnionpay().equals("0")){
                sdk.makeToast("当前支付无法使用");
                return;
            }
            tpayway = "unionpay";
        }

        //手机充值卡统一使用 yeemb 支付
        if(tempId == Helper.getResId(activity, "Lin_CZK")) {
            // Same three-flag rule as in showData: the tile is refused only when all three carrier
            // flags are "0".
            if(sdk.paywaysign.get(0).getTelepay().equals("0") && sdk.paywaysign.get(0).getMovepay().equals("0") && sdk.paywaysign.get(0).getUnicompay().equals("0")){
                sdk.makeToast("当前支付无法使用");
                return;
            }
            tpayway = "yeemb";
        }

        //游戏点卡统一使用 yeegc 支付
        if(tempId == Helper.getResId(activity, "Lin_DK")) {
            if(sdk.paywaysign.get(0).getJun_wang_card().equals("0") && sdk.paywaysign.get(0).getZong_you_card().equals("0") && sdk.paywaysign.get(0).getThree_two_ka().equals("0")){
                sdk.makeToast("当前支付无法使用");
                return;
            }
            tpayway = "yeegc";
        }

        if(tempId == Helper.getResId(activity, "Lin_ONLY")) {
            if(sdk.paywaysign.get(0).getOlpay().equals("0")){
                sdk.makeToast("当前支付无法使用");
                return;
            }
            tpayway = "onlypay";
        }

    }

    protected void doPayBaseonPayway() {

        // Pressing pay with no valid tile chosen only shows a prompt.
        if (tpayway == null) {
            sdk.makeToast("请选择支付方式");
            return;
        }

        // The chosen pay way is saved before the special-list lookup and before the activity
        // callback.
        sdk.savePayway(tpayway);            //无论选中啥支付，都将支付方式记录

        ArrayList<PayObject> tempPays = null;        //用来保留几种特殊支付方式的集合
        //若为手机充值卡支付方式，则放置手机充值卡的集合；若为游戏点卡，则放置游戏点卡的集合
        if (tpayway.equals(PayManager.PAYWAY_YEE_GAMECARD)) {
            tempPays = finalgcPays;
        } else if (tpayway.equals(PayManager.PAYWAY_YEE_MOBILECARD)) {
            tempPays = finalmbPays;
        }

        mPayitemClickedListener = (PayChoicesFrag.onPayitemClickedListener) activity;
        // Both branches make the same call; the first argument just mirrors sdk.isMzCharge.
        if (sdk.isMzCharge) {
            mPayitemClickedListener.onPayitemClicked(true, tpayway, tempPays);
        } else {
            mPayitemClickedListener.onPayitemClicked(false, tpayway, tempPays);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key goes through goback; the method returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the "f_pay" layout, looked up by name, which must contain every id that
        // initView looks up.
        return inflater.inflate(Helper.getLayoutId(activity, "f_pay"), container, false);
    }

}
