package zty.sdk.utils;

import java.security.MessageDigest;

/**
 * 签名用的摘要工具
 */
public class Rsa {

	/**
	 * 文本按 UTF-8 编码后的 MD5，32 位小写十六进制
	 */
	public static String getMD5(String text) {
		return getMD5(text, "UTF-8");
	}

	/**
	 * 文本按 charset 编码后的 MD5，32 位小写十六进制
	 */
	public static String getMD5(String text, String charset) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(charset));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 always exist; an unknown charset name is the caller's slip
			throw new IllegalArgumentException("MD5 failed: " + e.getMessage(), e);
		}
	}
}
