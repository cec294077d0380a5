/*
 * Compresses a string to GZIP bytes as UTF-8 and back again, entirely in memory. Decompress
 * reverses compress. I/O errors, including input that is not valid GZIP, come back as unchecked
 * exceptions through Throwables.propagate.
 */
package org.melrevia.common.encrypt;

import com.google.common.base.Throwables;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串压缩/解压缩
 *
 */
public final class GZIP {

	private GZIP() {
	}

	/**
	 * 
	 * @param str 待压缩的字符串
	 * @return 压缩后的字节数组
	 */
	public static byte[] compress(String str) {
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
			gzipOutputStream.write(bytes, 0, bytes.length);
			// Finish writes the remaining deflate data and the trailer. Close has to come before
			// toByteArray, or the returned bytes would be incomplete.
			gzipOutputStream.finish();
			gzipOutputStream.flush();
			gzipOutputStream.close();
			return byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}

	/**
	 * 
	 * @param bytes 待解压缩字节数组
	 * @return 解压缩后的字符串
	 */
	public static String decompress(byte[] bytes) {
		try {
			// The constructor reads the GZIP header at once, so input that is not GZIP fails here.
			GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(gzipInputStream, StandardCharsets.UTF_8));
			StringBuffer content = new StringBuffer();
			// Reads one char at a time until end of stream, so line breaks are kept exactly as
			// they were.
			for (int c; (c = bufferedReader.read()) != -1;) {
				content.append((char) c);
			}
			return content.toString();
		} catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}

}
