/*
 * Asks whether to hide the floating button. Hide and cancel both finish the host activity and pass
 * true or false to callback. When the check box is ticked, either button stores 1 under
 * NO_HIDE_FLOAT_TIPS in LocalStorage.
 */
package zty.sdk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import zty.sdk.R;
import zty.sdk.listener.CallbackListener;
import zty.sdk.utils.LocalStorage;

public class HideFloatTipsFrag extends Fragment {
    /**
     * Optional and set by whoever shows this page. When it is null, the choice only closes the
     * activity and is never reported.
     */
    public CallbackListener callback;

    /**
     * Public key, so other code can check whether the user ticked the box on either button.
     */
    public static String  NO_HIDE_FLOAT_TIPS ="NO_HIDE_FLOAT_TIPS";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // From API 28, the window extends into the display cutout along the short edges and lays
        // out full screen, so the prompt can cover the whole display.
        if (Build.VERSION.SDK_INT >=28 ) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        View view = inflater.inflate(R.layout.f_hide_float_tips,container,false);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null ){
                    getActivity().finish();
                }
                if(callback != null){
                    callback.callback(false);
                }
                // finish() only asks the activity to close, so the check box and the context are
                // still read after it.
                if(checkBox.isChecked()){
                    LocalStorage.getInstance(getContext()).putLong(NO_HIDE_FLOAT_TIPS,1);
                }
            }
        });
        view.findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null ){
                    getActivity().finish();
                }
                if(callback != null){
                    callback.callback(true);
                }
                if(checkBox.isChecked()){
                    LocalStorage.getInstance(getContext()).putLong(NO_HIDE_FLOAT_TIPS,1);
                }
            }
        });
        return view;
    }

}
