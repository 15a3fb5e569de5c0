/*
 * Turns payment result messages into dlPayresult calls on the handler's thread, passing obj as a
 * string with a fixed tag chosen by what.
 */
package com.aldalin.dlpaysdk.callback;

import android.os.Handler;
import android.os.Message;

public abstract class DLPayResulthandler extends Handler {
	
	
	
	/**
	 * 返回msg 的参数没有处理
	 * */
	 protected abstract void dlPayresult(String msg,String tag );
	public  static final int ALIPAY_WAY = 0 ;
	public  static final int BAIFUBAO_WAY = 1 ;
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A what other than ALIPAY_WAY or BAIFUBAO_WAY, or a null obj, produces no callback.
		switch (msg.what) {
		case ALIPAY_WAY:
					//支付宝支付返回未处理的数据
					if(msg.obj != null){
						dlPayresult(msg.obj.toString(),"alipay");
					}
					break;

		case BAIFUBAO_WAY:
					//百度支付返回未处理的数据
					if(msg.obj != null){
						dlPayresult(msg.obj.toString(),"baidu");
					}
					break;
		}
		
	}
	
}
