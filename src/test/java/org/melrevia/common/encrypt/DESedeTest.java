/*
 * Checks DESede round trips with a string key, that key characters past the twenty-fourth are
 * ignored, and that a wrong key fails with a BadPaddingException cause.
 */
package org.melrevia.common.encrypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.crypto.BadPaddingException;

import org.junit.jupiter.api.Test;

class DESedeTest {

	private static final String TEXT = "三重加密 round trip ü";

	@Test
	void shortKeyEncryptsAndDecrypts() {
		// The two-character key is far shorter than a 24-byte DESede key, yet encryption must
		// still work.
		assertEquals(TEXT, DESede.decrypt(DESede.encrypt(TEXT, "密钥"), "密钥"));
	}

	@Test
	void keyBytesPastTheTwentyFourthChangeNothing() {
		// Exactly 24 ASCII characters, so the suffixes "tail" and "other" fall past the 24th byte
		// and the two keys still match.
		String key = "0123456789abcdef01234567";
		assertEquals(TEXT, DESede.decrypt(DESede.encrypt(TEXT, key + "tail"), key + "other"));
	}

	@Test
	void decryptWithAnotherKeyThrows() {
		String encrypted = DESede.encrypt(TEXT, "secret");
		RuntimeException e = assertThrows(RuntimeException.class, () -> DESede.decrypt(encrypted, "another"));
		assertInstanceOf(BadPaddingException.class, e.getCause());
	}

}
