/*
 * Exception carrying an int code and a text message, which getMessage and toString put in front of
 * the usual Throwable text; a static helper renders any throwable's stack trace as a string,
 * returning an empty string for null.
 */
package com.aldalin.dlpaysdk.net;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 遇到异常的时候
 *
 */
public class ExcDetail extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * 错误码
	 */
	protected int errcode = 0;
	/**
	 * 错误消息
	 */
	protected String errmsg = "";
	
	
	/**
	 * 错误原因
	 * @param ecode
	 * @param emsg
	 */
	public ExcDetail(int ecode, String emsg) {
		this.errcode = ecode;
		this.errmsg = emsg;
	}
	
	public static String getStackTraceAsString(Throwable e) {
	    if (e == null) {
	      return "";
	    }
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
	    try {
	      e.printStackTrace(pw);
	    } finally {
	      try {
	        sw.close();
	        pw.close();
	      } catch (Exception e2) {
	    	  
	      }
	    }
	    return sw.toString();
	  }
	
	@Override
	public String getMessage() {
		// No message reaches the super constructor, so super.getMessage() is null and the text
		// ends in "null", e.g. "code:3\nmsg:x\nnull".
		return "code:" + errcode + "\nmsg:" + errmsg + "\n" + super.getMessage();
	}
	
	@Override
	public String toString() {
		return "code:" + errcode + "\nmsg:" + errmsg + "\n" + super.toString();
	}

}
