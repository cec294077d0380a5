/*
 * Stand-in for the remote HTTP service that HttpClientProxy talks to: no outside server is reachable here.
 * Run with `java stubs/EchoServer.java PORT`; it listens on 127.0.0.1 and answers every request with 200
 * and a text body holding the request's method, its URI with the raw query, its headers and its body.
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

public class EchoServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			StringBuilder echo = new StringBuilder(exchange.getRequestMethod()).append(' ')
					.append(exchange.getRequestURI()).append('\n');
			new TreeMap<>(exchange.getRequestHeaders()).forEach((name, values) -> {
				echo.append(name).append(": ").append(String.join(", ", values)).append('\n');
			});
			echo.append('\n').append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = echo.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("EchoServer listening on http://127.0.0.1:" + args[0] + "/");
	}

}
