/*
 * Checks that a compressed text decompresses unchanged, line endings and non-ASCII characters
 * included.
 */
package org.melrevia.common.encrypt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GZIPTest {

	@Test
	void decompressReturnsTheCompressedText() {
		// LF, CRLF, a blank line and a trailing newline must all come back exactly.
		String text = "第一行\nline2\r\n\n末行 ü\n";
		assertEquals(text, GZIP.decompress(GZIP.compress(text)));
	}

}
