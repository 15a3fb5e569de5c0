/*
 * Decrypts data that was RSA-encrypted with the matching private key, using a public key given as
 * Base64 X.509 text. The input is cut into blocks as long as the key's modulus, each block is
 * decrypted with PKCS#1 padding in its own doFinal call, and the plaintext pieces are joined in
 * order.
 */
package com.aldalin.dlpaysdk.encryutil;

import com.aldalin.dlpaysdk.javabase64.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

	/** 填充方式写明，Android上"RSA"默认不填充 */
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	/**
	 * 公钥解密：按密钥长度分段解密后拼接
	 * @param encryptedData 已加密数据
	 * @param publicKey 公钥(BASE64编码的X509)
	 */
	public static byte[] decryptByPublicKey(byte[] encryptedData, String publicKey) throws Exception {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Utils.decode(publicKey));
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		// 1024位密钥每段128字节
		int blockSize = (key.getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Empty input skips the loop and returns an empty array; 300 bytes with a 128-byte block
		// are read at offsets 0, 128 and 256 with lengths 128, 128 and 44.
		for (int offSet = 0; offSet < encryptedData.length; offSet += blockSize) {
			int len = Math.min(blockSize, encryptedData.length - offSet);
			out.write(cipher.doFinal(encryptedData, offSet, len));
		}
		out.close();
		return out.toByteArray();
	}
}
