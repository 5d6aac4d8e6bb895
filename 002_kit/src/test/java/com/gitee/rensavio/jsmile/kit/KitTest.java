/*
 * Tests FileKit, HttpKit and JsonKit. It reads a bundled resource and sends GET, form and JSON
 * requests to an in-process echo server. It also checks date formatting and XML/JSON conversion.
 */
package com.gitee.rensavio.jsmile.kit;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

class KitTest {
	@Test
	void readsResourceAsText() {
		assertEquals("{\"name\":\"张三\"}\n", FileKit.readResourcesToJson("kit.json"));
	}

	@Test
	void sendsRequests() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Echoes the method, URI, Content-Type, X-Token and body separated by spaces. A
			// missing header prints as "null".
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type")
					+ " " + ex.getRequestHeaders().getFirst("X-Token") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
		try {
			// Shows that the GET appends the map as a query string, sends the header and sets no
			// Content-Type.
			assertEquals("GET /echo?q=1 null t ", HttpKit.get(url, Map.of("q", "1"), Map.of("X-Token", "t")));
			assertEquals("POST /echo application/x-www-form-urlencoded null a=1", HttpKit.post(url, Map.of("a", 1)));
			assertEquals("POST /echo application/json;charset=UTF-8 null {\"name\":\"张三\"}", HttpKit.body(url, Map.of("name", "张三")));
		} finally {
			server.stop(0);
		}
		// The server is stopped by now, so this shows HttpKit.get returns null instead of throwing
		// when the connection fails.
		assertNull(HttpKit.get(url));
	}

	@Test
	void convertsJsonAndXml() {
		// 365 days after the epoch, which is 1971-01-01 00:00 UTC.
		Date date = new Date(86400000L * 365);
		// The expected text is formatted in the JVM's default time zone, matching the pattern
		// JsonKit uses by default.
		assertEquals("{\"d\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "\"}", JsonKit.toJson(Map.of("d", date)));
		assertEquals("{\"d\":\"1971/01\"}", JsonKit.toJson(Map.of("d", date), "yyyy/MM"));
		String json = JsonKit.xmlToJson("<o><name>张三</name></o>");
		assertEquals("{\"name\":\"张三\"}", json);
		assertTrue(JsonKit.jsonToXml(json).contains("<o><name>张三</name></o>"));
	}
}
