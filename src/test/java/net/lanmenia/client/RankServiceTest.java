/*
 * Tests of RankService's failed fetches and of UpdateChecker, run in the test JVM against
 * RankApiServer, which reports 1.0.0, the installed version. Each test points the shared
 * LanmeNiaClient.CONFIG at this instance, whose apiUrl targets the server's port. fetchedAgain and
 * await poll in 100 ms steps, up to 50 times, instead of fixed waits.
 */
package net.lanmenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ranks.RankApiServer;

/**
 * The error paths of the rank fetch and the update check, against the rank API stand-in.
 */
class RankServiceTest {
	@TempDir Path dir;
	final List<String> asked = new CopyOnWriteArrayList<>();
	final ModConfig config = new ModConfig();
	final class_310 client = new class_310();
	Path profiles;
	HttpsServer api;

	@BeforeEach
	void startApi() throws Exception {
		profiles = Files.writeString(dir.resolve("profiles.json"), JobsTest.PROFILES);
		api = serve(0);
		config.apiUrl = "https://localhost:" + api.getAddress().getPort() + "/rank-batch";
		// UpdateChecker reads the static CONFIG, so it must be this instance.
		LanmeNiaClient.CONFIG = config;
	}

	@AfterEach
	void stopApi() {
		api.stop(0);
	}

	HttpsServer serve(int port) throws Exception {
		return RankApiServer.start(port, profiles, "1.0.0", Path.of(System.getProperty("javax.net.ssl.trustStore")), asked::add);
	}

	/**
	 * Refreshes until the name is found; a name left claimed or cached as absent is never asked again.
	 */
	static boolean fetchedAgain(RankService ranks, String name) throws InterruptedException {
		// This polls for up to five seconds, and each refresh can only ask again if the failure
		// left the name neither claimed nor cached.
		for (int tries = 0; tries < 50 && ranks.find(name).isEmpty(); tries++) {
			ranks.refresh(List.of(name));
			Thread.sleep(100);
		}
		return ranks.find(name).isPresent();
	}

	static void await(List<String> lines, String start) throws InterruptedException {
		for (int tries = 0; tries < 50 && lines.stream().noneMatch(line -> line.startsWith(start)); tries++) Thread.sleep(100);
		// The extra 300 ms lets the client finish handling the answer after the request is logged.
		Thread.sleep(300);
	}

	@Test
	void aNon200AnswerCachesNothing() throws Exception {
		// An unparsable profiles file makes the server log an error line and give a non-200
		// answer; once the file is fixed, a new refresh must succeed.
		Files.writeString(profiles, "[{");
		RankService ranks = new RankService(config);
		ranks.refresh(List.of("Alice"));
		await(asked, "error");
		assertTrue(ranks.find("Alice").isEmpty());
		Files.writeString(profiles, JobsTest.PROFILES);
		assertTrue(fetchedAgain(ranks, "Alice"));
	}

	@Test
	void anUnreachableApiCachesNothing() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			config.apiUrl = "https://localhost:" + free.getLocalPort() + "/rank-batch";
		}
		RankService ranks = new RankService(config);
		ranks.refresh(List.of("Alice"));
		Thread.sleep(1000);
		api.stop(0);
		api = serve(Integer.parseInt(config.apiUrl.replaceAll("\\D", "")));
		assertTrue(fetchedAgain(ranks, "Alice"));
	}

	@Test
	void noUpdateHintWhenChecksAreOffOrTheVersionIsTheSame() throws Exception {
		// With checks off nothing is asked, and with them on a single request goes out; since
		// 1.0.0 matches, runTasks posts no chat line.
		config.updateChecks = false;
		UpdateChecker.check();
		config.updateChecks = true;
		UpdateChecker.check();
		await(asked, "latest-version");
		client.runTasks();
		assertEquals(List.of("latest-version"), asked);
		assertTrue(client.field_1705.method_1743().messages.isEmpty());
	}
}
