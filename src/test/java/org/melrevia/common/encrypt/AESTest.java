/*
 * Checks AES round trips under random 128, 192 and 256-bit keys, that keys derived from a string
 * repeat and have 16, 24 and 32 bytes, and that a wrong key fails with a RuntimeException whose
 * cause is BadPaddingException.
 */
package org.melrevia.common.encrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import javax.crypto.BadPaddingException;

import org.junit.jupiter.api.Test;

class AESTest {

	/**
	 * Chinese, ASCII and ü together make multi-byte UTF-8 characters pass through the round trip.
	 */
	private static final String TEXT = "对称加密 round trip ü";

	@Test
	void randomKeysEncryptAndDecrypt() {
		for (byte[] key : new byte[][] { AES.getKey128(), AES.getKey192(), AES.getKey256() }) {
			String encrypted = AES.encrypt(TEXT, key);
			// The ciphertext must not hold the plaintext word "round" anywhere.
			assertFalse(encrypted.contains("round"));
			assertEquals(TEXT, AES.decrypt(encrypted, key));
		}
	}

	@Test
	void keyFromStringIsStableAndSized() {
		assertArrayEquals(AES.getKey128("secret"), AES.getKey128("secret"));
		// Different phrases must give different keys.
		assertFalse(Arrays.equals(AES.getKey128("secret"), AES.getKey128("another")));
		assertEquals(16, AES.getKey128("secret").length);
		assertEquals(24, AES.getKey192("secret").length);
		assertEquals(32, AES.getKey256("secret").length);
	}

	@Test
	void decryptWithAnotherKeyThrows() {
		String encrypted = AES.encrypt(TEXT, AES.getKey128("secret"));
		// AES.decrypt is expected to wrap the cipher's BadPaddingException rather than return
		// garbage.
		RuntimeException e = assertThrows(RuntimeException.class, () -> AES.decrypt(encrypted, AES.getKey128("another")));
		assertInstanceOf(BadPaddingException.class, e.getCause());
	}

}
