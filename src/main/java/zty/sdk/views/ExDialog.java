/*
 * A titleless dialog whose theme is looked up by style name, with its window fixed at 200 by 200
 * density-independent pixels.
 */
package zty.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import zty.sdk.utils.Helper;

public class ExDialog extends Dialog {
	private Context context=null;
	private Window window=null;
	
	public ExDialog(Context context,String style) {
		super(context, Helper.getResStyle(context, style));
		this.context = context;
		init();
	}
	
	
	private void init(){
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density=getDensity(context);
		window=this.getWindow();
		WindowManager.LayoutParams params=window.getAttributes();
		// Converts dp to pixels by scaling with display density and truncating; for example, a
		// density of 1.5 gives 300 px.
		params.width = (int)(200*density);
		params.height= (int)(200*density);
		window.setAttributes(params);
	}
	
	private float getDensity(Context context){
		 DisplayMetrics dm= context.getResources().getDisplayMetrics();
		 return dm.density;
	}
	
	
	
	
	
}
