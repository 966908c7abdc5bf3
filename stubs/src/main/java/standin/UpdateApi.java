/*
 * Stand-in for SpigotMC's legacy update API, which can't be reached here: on this machine's
 * loopback, it answers "?resource=ID" with the version it was given for that resource.
 * Started by hand: java -cp stubs.jar standin.UpdateApi PORT RESOURCE=VERSION...
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class UpdateApi {

	public static HttpServer start(int port, Map<String, String> versions) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Every path is answered alike in this stub, unlike SpigotMC, which serves versions only
		// at /legacy/update.php.
		http.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String version = query == null ? null : versions.get(query.replaceFirst("^resource=", ""));
			byte[] body = (version == null ? "Invalid resource" : version).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
			try (OutputStream stream = exchange.getResponseBody()) {
				stream.write(body);
			}
		});
		http.start();
		return http;
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> versions = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			versions.put(pair[0], pair[1]);
		}
		HttpServer http = start(Integer.parseInt(args[0]), versions);
		System.out.println("Update API stand-in: http://localhost:" + http.getAddress().getPort() + "/legacy/update.php");
	}
}
