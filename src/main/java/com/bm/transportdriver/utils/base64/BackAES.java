/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, using the UTF-8 bytes of key as the AES
 * key and this package's Base64 as the text form of the ciphertext. Both directions get their
 * Cipher from cipher(), which accepts only type 0.
 */
package com.bm.transportdriver.utils.base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加解密：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节（16 字节即 AES-128），密文以 Base64 文本表示。
 * type 选择模式，目前只有 0（ECB）。
 */
public class BackAES {

	private static final String TRANSFORMATION_ECB = "AES/ECB/PKCS5Padding";

	/** 加密，返回 Base64 文本的字节 */
	public static byte[] encrypt(String content, String key, int type) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, type);
		byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
		// The result is the Base64 text turned into bytes, not the raw ciphertext, so decrypt
		// expects that text back as a String.
		return Base64.encode(encrypted).getBytes("UTF-8");
	}

	/** 解密 Base64 密文，返回明文 */
	public static String decrypt(String content, String key, int type) throws Exception {
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, type);
		byte[] plain = cipher.doFinal(Base64.decode(content));
		return new String(plain, "UTF-8");
	}

	private static Cipher cipher(int mode, String key, int type) throws Exception {
		if (type != 0) {
			throw new IllegalArgumentException("Unsupported AES type: " + type);
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION_ECB);
		// If the UTF-8 byte length of key is not a valid AES key size, init throws. Non-ASCII
		// characters count as more than one byte.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
