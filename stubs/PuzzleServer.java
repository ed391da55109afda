/*
 * Stand-in for the game's puzzle server, not the real one: a small HTTP server for this machine
 * that answers the POST PuzzleFetchTask sends to /getpuzzlenew.cgi with the fields u, i, r, v, sd,
 * sg and sk. A user without a code (u is ID_UNKNOWN or empty) is given a new one; a user with a
 * code keeps it. It always answers unpaid, "u<code>", never "p<code>".
 * Start it with: java stubs/PuzzleServer.java [port]   (port 80 when none is given)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class PuzzleServer {

	private static final SecureRandom random = new SecureRandom();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/getpuzzlenew.cgi", exchange -> {
			Map<String, String> fields = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) fields.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			String code = fields.getOrDefault("u", "");
			if (code.isEmpty() || code.equals("ID_UNKNOWN")) code = Long.toString(random.nextLong() & 0xffffffffL, 36);
			System.out.println("puzzle server: " + fields + " -> u" + code);
			byte[] answer = ("u" + code).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
	}
}
