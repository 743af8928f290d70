/*
 * Checks whether the rank API reports a different mod version and posts a chat hint if it does.
 * check takes the installed version from the mod metadata and asks latest-version beside apiUrl
 * without blocking the caller. The answer is handled on an HTTP client thread, so notifyUpdate
 * passes the chat line to the game client's task queue. A non-200 answer is dropped silently, and
 * every other failure ends in a debug log line.
 */
package net.lanmenia.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Asks the rank API for the newest version, latest-version beside apiUrl, and shows a chat hint
 * when it differs from the installed one.
 */
@Environment(EnvType.CLIENT)
public final class UpdateChecker {
	private static final Gson GSON = new Gson();

	private UpdateChecker() {}

	public static void check() {
		if (!LanmeNiaClient.CONFIG.updateChecks) return;
		// If the mod is not found, installed is empty, and any non-empty reported version then
		// differs from it and shows the hint.
		String installed = FabricLoader.getInstance().getModContainer("lanmenia")
			.map(mod -> mod.getMetadata().getVersion().getFriendlyString()).orElse("");
		HttpRequest request = HttpRequest.newBuilder(URI.create(LanmeNiaClient.CONFIG.apiUrl).resolve("latest-version"))
			.timeout(Duration.ofSeconds(10))
			.GET()
			.build();

		// exceptionally sits after thenAccept, so it catches a failed send and also a body that is
		// not JSON or has no version field.
		HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenAccept(response -> {
			if (response.statusCode() != 200) return;
			String latest = GSON.fromJson(response.body(), JsonObject.class).get("version").getAsString();
			// This is plain inequality, not an ordering, so an API reporting an older version also
			// triggers the hint.
			if (!latest.equals(installed)) notifyUpdate(installed, latest);
		}).exceptionally(error -> {
			LanmeNiaClient.LOGGER.debug("Stable Tiers update check failed: {}", error.getMessage());
			return null;
		});
	}

	private static void notifyUpdate(String installed, String latest) {
		class_310 client = class_310.method_1551();
		// Shown on the client thread, as rank changes are.
		client.execute(() -> {
			// When field_1705 is null the hint is dropped and never retried.
			if (client.field_1705 == null) return;
			class_2561 message = class_2561.method_43470("Stable Tiers: ").method_27692(class_124.field_1065)
				.method_10852(UiText.t("Version " + latest + " ist verfügbar (installiert: " + installed + ")",
					"Version " + latest + " is available (installed: " + installed + ")").method_27661().method_27692(class_124.field_1054));
			client.field_1705.method_1743().method_1812(message);
		});
	}
}
