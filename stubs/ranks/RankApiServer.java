// Stand-in for the rank API server, which can't be had here: HTTPS on localhost with a certificate
// for localhost made by the JDK's keytool. POST .../rank-batch {"players":[names]} answers
// {"players":[profiles]}: the profiles of a JSON file (an array of them) whose ign matches a name,
// the file read again at every request. GET .../latest-version answers {"version":"..."}.
package ranks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class RankApiServer {
	public static final String PASSWORD = "changeit";

	private RankApiServer() {}

	public static void main(String[] args) throws Exception {
		List<String> options = Arrays.asList(args);
		int port = Integer.parseInt(option(options, "--port", "8443"));
		start(port, Path.of(option(options, "--profiles", "profiles.json")), option(options, "--version", "1.0.0"),
				Path.of(option(options, "--keystore", "localhost.p12")), System.out::println);
		System.out.println("Rank API stand-in: https://localhost:" + port + "/rank-batch");
	}

	private static String option(List<String> options, String name, String fallback) {
		int index = options.indexOf(name);
		return index < 0 ? fallback : options.get(index + 1);
	}

	public static HttpsServer start(int port, Path profiles, String version, Path keystore, Consumer<String> log) throws Exception {
		if (Files.notExists(keystore)) {
			Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=dns:localhost",
					"-validity", "3650", "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", PASSWORD).inheritIO().start();
			if (keytool.waitFor() != 0) throw new IOException("keytool could not make " + keystore);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream file = Files.newInputStream(keystore)) {
			store.load(file, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			int status = 404;
			JsonObject answer = new JsonObject();
			try {
				if (path.endsWith("rank-batch") && exchange.getRequestMethod().equals("POST")) {
					JsonArray names = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
							.getAsJsonObject().getAsJsonArray("players");
					log.accept("rank-batch " + names);
					JsonArray found = new JsonArray();
					for (JsonElement profile : JsonParser.parseString(Files.readString(profiles)).getAsJsonArray())
						for (JsonElement name : names)
							if (name.getAsString().equalsIgnoreCase(profile.getAsJsonObject().get("ign").getAsString())) found.add(profile);
					answer.add("players", found);
					status = 200;
				} else if (path.endsWith("latest-version") && exchange.getRequestMethod().equals("GET")) {
					log.accept("latest-version");
					answer.addProperty("version", version);
					status = 200;
				}
			} catch (IOException | RuntimeException exception) {
				log.accept("error: " + exception);
				status = 500;
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
