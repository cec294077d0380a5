/*
 * Runs each job of the library once: AES, DESede, GZIP, then every HTTP method of HttpClientProxy
 * against the service whose base URL is the first argument (for instance stubs/EchoServer.java).
 */

import java.util.Map;

import org.melrevia.common.encrypt.AES;
import org.melrevia.common.encrypt.DESede;
import org.melrevia.common.encrypt.GZIP;
import org.melrevia.common.httpclient.HttpClientProxy;
import org.melrevia.common.httpclient.HttpResult;

public class Example {

	public static void main(String[] args) {
		String text = "你好, world";
		// The AES tests expect the same phrase to give the same 16-byte key every time, so decrypt
		// works with a key rebuilt from "my secret" rather than this very array.
		byte[] aesKey = AES.getKey128("my secret");
		String aesText = AES.encrypt(text, aesKey);
		System.out.println("AES: " + aesText + " -> " + AES.decrypt(aesText, aesKey));
		// DESede takes the key as a plain string, and decrypt must get the same string.
		String desText = DESede.encrypt(text, "my secret");
		System.out.println("DESede: " + desText + " -> " + DESede.decrypt(desText, "my secret"));
		byte[] compressed = GZIP.compress(text);
		System.out.println("GZIP: " + compressed.length + " bytes -> " + GZIP.decompress(compressed));

		// The service's base URL is required as the first argument; with none, args[0] throws
		// ArrayIndexOutOfBoundsException before any request is sent.
		String url = args[0];
		// The space and the & in "a b&c" show encoding; HttpClientProxyTest expects them to arrive
		// as a+b%26c.
		Map<String, String> params = Map.of("q", "a b&c", "page", "1");
		Map<String, String> header = Map.of("X-Request-Id", "example-1");
		HttpClientProxy proxy = new HttpClientProxy();
		print("GET", proxy.get(url, params, header));
		print("POST form", proxy.post(url, params, header));
		// The String overload takes no header map and sends the text as the raw body, which
		// HttpClientProxyTest expects as text/plain; charset=UTF-8.
		print("POST body", proxy.post(url, "{\"name\":\"" + text + "\"}"));
		print("PUT", proxy.put(url, params, header));
		// A null header map is allowed: request skips headers when CollectionUtils.isEmpty sees
		// null or an empty map.
		print("DELETE", proxy.delete(url, params, null));
	}

	private static void print(String name, HttpResult result) {
		System.out.println("--- " + name + ": " + result.getStatusCode() + "\n" + result.getContent());
	}

}
