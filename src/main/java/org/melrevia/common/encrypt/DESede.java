/*
 * Encrypts and decrypts UTF-8 text with Triple DES, using a key string that is forced to exactly
 * 24 bytes, and passes ciphertext as Base64. Both directions rebuild the key from the string on
 * every call. Decrypt therefore only recovers text made with a key string whose first 24 UTF-8
 * bytes match. Checked exceptions are rethrown unchecked.
 */
package org.melrevia.common.encrypt;

import com.google.common.base.Throwables;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * DESede 对称加密
 *
 */
public final class DESede {

	private static final String ALGORITHM = "DESede";

	private DESede() {
	}

	/**
	 * 加密
	 * 
	 * @param input     数据源
	 * @param keyString 密钥，不足24字节时补零，超出24字节的部分对加密解密没有作用
	 * @return Base64 encoded string
	 */
	public static String encrypt(String input, String keyString) {
		try {
			SecretKey deskey = new SecretKeySpec(make3DesKey(keyString), ALGORITHM);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			return Base64.encodeBase64String(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException | NoSuchPaddingException | InvalidKeyException
				| IllegalBlockSizeException | BadPaddingException e) {
			throw Throwables.propagate(e);
		}
	}

	/**
	 * 解密
	 * 
	 * @param input     待解密的数据源
	 * @param keyString 密钥
	 * @return raw encoded string
	 */
	public static String decrypt(String input, String keyString) {
		try {
			SecretKey deskey = new SecretKeySpec(make3DesKey(keyString), ALGORITHM);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			// Base64 decoding here reverses the encoding done in encrypt.
			return new String(cipher.doFinal(Base64.decodeBase64(input)), StandardCharsets.UTF_8);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException | NoSuchPaddingException | InvalidKeyException
				| IllegalBlockSizeException | BadPaddingException e) {
			throw Throwables.propagate(e);
		}
	}

	/**
	 * 根据字符串生成密钥24位的字节数组
	 */
	private static byte[] make3DesKey(String keyString) throws UnsupportedEncodingException {
		byte[] keys = new byte[24];
		// Length is counted in UTF-8 bytes, not characters. A 10-character Chinese string is 30
		// bytes, so it is cut to 24 bytes, which is its first 8 characters. A null keyString
		// throws NullPointerException here.
		byte[] temps = keyString.getBytes(StandardCharsets.UTF_8);
		// The copy takes the shorter of the two lengths, so neither array is overrun; "abc" fills
		// bytes 0 to 2 and leaves 21 zero bytes.
		if (keys.length > temps.length) {
			System.arraycopy(temps, 0, keys, 0, temps.length);
		} else {
			System.arraycopy(temps, 0, keys, 0, keys.length);
		}
		return keys;
	}

}
