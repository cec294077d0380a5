/*
 * Starts an in-process HttpServer on a loopback port that echoes each request's method, URI,
 * Content-Type, X-Trace header and body as lines, then checks through HttpClientProxy how each
 * method carries parameters, headers and bodies, and which null arguments throw. The server is
 * started once, shared by all tests and stopped after them.
 */
package org.melrevia.common.httpclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.collect.ImmutableMap;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpClientProxyTest {

	private static final Map<String, String> PARAMS = ImmutableMap.of("q", "a b&c", "rate", "50%");
	private static final Map<String, String> HEADER = ImmutableMap.of("X-Trace", "t1");

	private static HttpServer server;
	private static String url;

	private final HttpClientProxy proxy = new HttpClientProxy();

	@BeforeAll
	static void startEchoServer() throws IOException {
		// Port 0 lets the system pick a free port; url is then built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// getFirst gives null for a missing header, so the echo holds the text "null", as the
			// expected strings show.
			String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
					+ exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ exchange.getRequestHeaders().getFirst("X-Trace") + "\n"
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = echo.getBytes(StandardCharsets.UTF_8);
			// The exact length is sent before the body is written, and close ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@AfterAll
	static void stopEchoServer() {
		server.stop(0);
	}

	@Test
	void formPostArrivesUrlEncodedWithHeader() {
		HttpResult result = proxy.post(url, ImmutableMap.of("名", "a b&c"), HEADER);
		assertEquals(200, result.getStatusCode());
		// The form body traces as 名 to its UTF-8 bytes %E5%90%8D, the space to + and & to %26.
		assertEquals("POST /echo\napplication/x-www-form-urlencoded; charset=UTF-8\nt1\n%E5%90%8D=a+b%26c",
				result.getContent());
	}

	@Test
	void stringPostArrivesAsBody() {
		// The String overload sends no X-Trace header and labels the body text/plain;
		// charset=UTF-8.
		assertEquals("POST /echo\ntext/plain; charset=UTF-8\nnull\n{\"名\":1}", proxy.post(url, "{\"名\":1}").getContent());
	}

	@Test
	void getPutAndDeleteCarryParametersInTheQuery() {
		// GET, PUT and DELETE put the parameters in the query, in the map's insertion order, with
		// no Content-Type; 50% becomes 50%25, and the leading space follows the method name.
		String query = " /echo?q=a+b%26c&rate=50%25\nnull\nt1\n";
		assertEquals("GET" + query, proxy.get(url, PARAMS, HEADER).getContent());
		assertEquals("PUT" + query, proxy.put(url, PARAMS, HEADER).getContent());
		assertEquals("DELETE" + query, proxy.delete(url, PARAMS, HEADER).getContent());
	}

	@Test
	void nullBodyOrUrlThrows() {
		// The exact messages are asserted, so null checks in the proxy must keep this wording.
		assertEquals("Request body must be not null",
				assertThrows(NullPointerException.class, () -> proxy.post(url, (String) null)).getMessage());
		assertEquals("Request url must be not null",
				assertThrows(NullPointerException.class, () -> proxy.get(null, PARAMS, null)).getMessage());
	}

}
