/*
 * Stand-in for the game's puzzle server, not the real one: a small HTTPS server for this machine
 * that answers the POST PuzzleFetchTask sends to /getpuzzlenew.cgi with the fields u, i, r, v, sd,
 * sg and sk. A user without a code (u is ID_UNKNOWN or empty) is given a new one; a user with a
 * code keeps it. It always answers unpaid, "u<code>", never "p<code>".
 * It shows the self-signed certificate for user.puzzlehost.example in stubs/puzzleserver.p12, a key
 * made for this stand-in alone (password puzzleserver); a client trusts it by taking that file as
 * its trust store (javax.net.ssl.trustStore), as the tests do.
 * Start it from the project folder with: java stubs/PuzzleServer.java [port]   (port 443 when none is given)
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PuzzleServer {

	private static final SecureRandom random = new SecureRandom();

	public static HttpsServer start(int port) throws Exception {
		char[] password = "puzzleserver".toCharArray();
		KeyStore keys = KeyStore.getInstance(new File("stubs/puzzleserver.p12"), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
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

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
	}
}
