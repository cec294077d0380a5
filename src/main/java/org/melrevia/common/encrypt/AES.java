/*
 * Creates AES keys, either random or derived from a seed string, and encrypts or decrypts UTF-8
 * text with them, passing ciphertext as Base64. Key bytes from any getKey method can go straight
 * to encrypt and decrypt, which wrap them in a key spec on every call. Decrypt needs the same key
 * bytes that encrypt used. Checked crypto exceptions are rethrown unchecked through Guava's
 * Throwables.propagate.
 */
package org.melrevia.common.encrypt;

import com.google.common.base.Throwables;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES 对称加密
 *
 */
public final class AES {

	private static final String ALGORITHM = "AES";
	/**
	 * ECB with PKCS5 padding needs no IV, so the key alone decides the output, and ciphertext is
	 * padded up to a multiple of 16 bytes.
	 */
	private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";	//默认的加密算法
	private static final String SHA1PRNG_ALGORITHM ="SHA1PRNG";	//默认的密钥算法 SHA1PRNG
	
	/**
	 * Key sizes are in bits, so the returned arrays are 16, 24 or 32 bytes long.
	 */
	private static final int KEY_SIZE_128 = 128;
	private static final int KEY_SIZE_192 = 192;
	private static final int KEY_SIZE_256 = 256;
	
	private AES() {
    }

	/**
	 * 生成指定长度的随机 AES 密钥
	 * 
	 * @param keySize 密钥长度（位）
	 */
	private static byte[] getKey(int keySize) {
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
			SecureRandom secureRandom = SecureRandom.getInstance(SHA1PRNG_ALGORITHM);
			// The generator is never seeded, so every call gives a fresh random key.
			keyGenerator.init(keySize, secureRandom);
			SecretKey secretKey = keyGenerator.generateKey();
			return secretKey.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			throw Throwables.propagate(e);
		}
	}
	
	public static byte[] getKey128() {
		return getKey(KEY_SIZE_128);
	}

	public static byte[] getKey192() {
		return getKey(KEY_SIZE_192);
	}
	
	public static byte[] getKey256() {
		return getKey(KEY_SIZE_256);
	}
	
	private static byte[] getKey(int keySize, String keyString) {
		try {
		    KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
		    SecureRandom secureRandom = SecureRandom.getInstance(SHA1PRNG_ALGORITHM);
		    // Seeding before the generator is first used is what makes the key depend on
		    // keyString; a null keyString throws NullPointerException here.
		    secureRandom.setSeed(keyString.getBytes(StandardCharsets.UTF_8));  //以自定义字符串作为随机数种子
		    keyGenerator.init(keySize, secureRandom);
		    SecretKey secretKey = keyGenerator.generateKey();
		    return secretKey.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			throw Throwables.propagate(e);
		}
	}

	/**
	 * AES 密钥长度128位
	 * 
	 * @param keyStr 密钥自定义字符串
	 */
	public static byte[] getKey128(String keyStr) {
		return getKey(KEY_SIZE_128, keyStr);
	}
	
	public static byte[] getKey192(String keyStr) {
		return getKey(KEY_SIZE_192, keyStr);
	}
	
	public static byte[] getKey256(String keyStr) {
		return getKey(KEY_SIZE_256, keyStr);
	}
	
	/**
	 * 密钥转换
	 */
	private static SecretKey toSecretKey(byte[] keyBytes) {
		// Cipher.init rejects a length other than 16, 24 or 32 bytes with InvalidKeyException,
		// which then surfaces unchecked.
		return new SecretKeySpec(keyBytes, ALGORITHM);
	}
	
	/**
	 * 数据加密
	 * @param data 消息内容
	 * @param keyBytes 密钥
	 * @return Base64 encoded string
	 */
	public static String encrypt(String data, byte[] keyBytes) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, toSecretKey(keyBytes));
			// A 5-byte UTF-8 message pads to one 16-byte block and encodes to 24 Base64
			// characters; a 16-byte message gets a full padding block and becomes 32 bytes.
			byte[] dataBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeBase64String(dataBytes);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
				| BadPaddingException e) {
			throw Throwables.propagate(e);
		}
	}

	/**
	 * 数据解密
	 * @param data Base64 编码的密文
	 * @param keyBytes 密钥
	 * @return raw encoded string
	 */
	public static String decrypt(String data, byte[] keyBytes) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, toSecretKey(keyBytes));
			// The text is Base64-decoded before doFinal. A wrong key or altered ciphertext usually
			// fails in doFinal with BadPaddingException, which is rethrown unchecked.
			byte[] dataBytes = Base64.decodeBase64(data);
			return new String(cipher.doFinal(dataBytes), StandardCharsets.UTF_8);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
				| BadPaddingException e) {
			throw Throwables.propagate(e);
		}
	}
	
}
