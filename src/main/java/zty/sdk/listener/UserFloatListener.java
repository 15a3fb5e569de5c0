/*
 * Handles the reply to the floating-button request. If the reply is a PayFloat, it writes the
 * current account's phone, display name, bind state, VIP level and upgrade flag into the local
 * account store. It then sets the SDK balance and runs the real-name check. A null reply or a
 * failure shows a toast with the error code and message.
 */
package zty.sdk.listener;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import zty.sdk.db.NativeAccountDao;
import zty.sdk.game.GameSDK;
import zty.sdk.model.PayFloat;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 用户点击浮标后回调，根据回调做相应的处理
 */
public class UserFloatListener implements SimpleListener {

    private Intent intent;
    private Activity activity;

    public UserFloatListener(Activity activity,Intent intent){
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public void onSimpleCallSuccess(Object obj) {

        GameSDK sdk = zty.sdk.game.GameSDK.getOkInstance();

        if (obj!=null){
            PayFloat info = (PayFloat) obj;
            NativeAccountDao dao = new NativeAccountDao(activity);
            // A sign of "error" skips every store update and the real-name check, and shows only a
            // toast.
            if (info.getSign().equals("error")){
                sdk.makeToast("签名失败");
            }
            else {
                // The phone and name are written only when they are non-empty, so a blank value
                // keeps the stored one; the other three fields are always overwritten.
                if (!StringUtil.isEmpty(info.getBindPhone())) {
                    dao.upUserPnum(GameSDK.account.getUsn(), info.getBindPhone());
                }
                if (!StringUtil.isEmpty(info.getUpdateName())) {
                    dao.updateUpdateName(GameSDK.account.getUsn(), info.getUpdateName());
                }
                dao.upBindstate(GameSDK.account.getUsn(), info.getBindState());
                dao.updateVIP(GameSDK.account.getUsn(), info.getVipLevel());
                dao.upneedUpgrade(GameSDK.account.getUsn(), info.getIsAuto());
                // Integer.valueOf throws NumberFormatException unless the balance text is a
                // decimal integer, for example "120".
                sdk.mzbalance = Integer.valueOf(info.getMzAccount());
                sdk.isRealName(intent,activity,false);
            }
        }
        else{
            // A null reply goes through the same toast path as a failure, with code 4001.
            onFailure(4001,"访问网络成功但是返回信息有异常");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Util_G.debug_i("LINILQTEST","访问网络成功但是返回信息有异常出错！错误代码：" + errorCode + ",信息：" + errorMsg);
        Toast.makeText(activity, "出错！错误代码：" + errorCode + ",信息：" + errorMsg,Toast.LENGTH_SHORT).show();
    }
}
