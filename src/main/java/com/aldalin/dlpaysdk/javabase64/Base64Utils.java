/*
 * Turns Base64 text into bytes through Android's Base64 decoder with default flags.
 */
package com.aldalin.dlpaysdk.javabase64;

import android.util.Base64;

public class Base64Utils {

	/**
	 * BASE64字符串解码为二进制数据（忽略换行）
	 */
	public static byte[] decode(String base64) throws Exception {
		return Base64.decode(base64, Base64.DEFAULT);
	}
}
