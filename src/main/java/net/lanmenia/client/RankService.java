/*
 * Fetches tier profiles from the configured API and caches them per lowercased player name for
 * cacheMinutes. refresh gathers names that are missing or expired and not already pending, then
 * posts them as one asynchronous JSON batch. storeResponse fills the cache when the reply arrives
 * and notes point changes for highlights and optional chat notices. find and highlightFor only
 * read this state, which the concurrent maps and volatile lastUpdated let callers and response
 * callbacks share.
 */
package net.lanmenia.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class RankService {
	private static final Gson GSON = new Gson();
	private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
	/**
	 * A CachedRank with a null profile records that the API returned nothing for that name.
	 */
	private final Map<String, CachedRank> cache = new ConcurrentHashMap<>();
	/**
	 * A name is added before its request is sent and removed once the response or failure arrives.
	 */
	private final Set<String> inFlight = ConcurrentHashMap.newKeySet();
	private final Map<String, RankChange> changes = new ConcurrentHashMap<>();
	private final ModConfig config;
	private volatile long lastUpdated;

	public RankService(ModConfig config) {
		this.config = config;
	}

	/**
	 * Reads only the cache and never fetches; missing, expired and profile-less entries all return
	 * empty.
	 */
	public Optional<RankProfile> find(String name) {
		if (name == null) return Optional.empty();
		CachedRank cached = cache.get(key(name));
		return cached == null || cached.expiresAt < System.currentTimeMillis() ? Optional.empty() : Optional.ofNullable(cached.profile);
	}

	public void refresh(Collection<String> playerNames) {
		long now = System.currentTimeMillis();
		ArrayList<String> missing = new ArrayList<>();
		for (String rawName : playerNames) {
			if (rawName == null || rawName.isBlank()) continue;
			String name = key(rawName);
			CachedRank cached = cache.get(name);
			// inFlight.add is false for a pending name, so each name has at most one request at a
			// time; the body keeps the caller's spelling.
			if ((cached == null || cached.expiresAt < now) && inFlight.add(name)) missing.add(rawName);
			// A batch holds at most 100 names, and later calls pick up the rest.
			if (missing.size() == 100) break;
		}
		if (missing.isEmpty()) return;

		JsonObject body = new JsonObject();
		JsonArray names = new JsonArray();
		missing.forEach(names::add);
		body.add("players", names);

		HttpRequest request = HttpRequest.newBuilder(URI.create(config.apiUrl))
			.timeout(Duration.ofSeconds(10))
			.header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)))
			.build();

		// A transport failure caches nothing, so these names can be requested again on the next
		// refresh.
		http.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenAccept(response -> storeResponse(missing, response)).exceptionally(error -> {
			missing.stream().map(RankService::key).forEach(inFlight::remove);
			LanmeNiaClient.LOGGER.debug("Stable Tiers API is currently unavailable: {}", error.getMessage());
			return null;
		});
	}

	/**
	 * Removing the entries lets refresh ask for them again, but it also drops the previous
	 * profile, so the reply records no change highlight; names still pending are skipped.
	 */
	public void forceRefresh(Collection<String> playerNames) {
		playerNames.stream().map(RankService::key).forEach(cache::remove);
		refresh(playerNames);
	}

	public void invalidateAll() {
		cache.clear();
		inFlight.clear();
	}

	public long lastUpdated() { return lastUpdated; }
	/**
	 * Returns 1 for a gain, -1 for a loss and 0 otherwise; an expired entry is removed when it is
	 * read.
	 */
	public int highlightFor(String name) {
		RankChange change = changes.get(key(name));
		if (change == null) return 0;
		if (change.expiresAt < System.currentTimeMillis()) {
			changes.remove(key(name));
			return 0;
		}
		return change.direction;
	}

	private void storeResponse(Collection<String> requested, HttpResponse<String> response) {
		try {
			// A non-200 status caches nothing, and finally still clears inFlight, so the next
			// refresh retries.
			if (response.statusCode() != 200) return;
			ApiResponse parsed = GSON.fromJson(response.body(), ApiResponse.class);
			// One expiry for the whole batch, e.g. cacheMinutes 5 adds 300000 ms.
			long expiresAt = System.currentTimeMillis() + Duration.ofMinutes(config.cacheMinutes).toMillis();
			Set<String> found = new HashSet<>();
			if (parsed != null && parsed.players != null) {
				for (RankProfile profile : parsed.players) {
					if (profile == null || profile.ign() == null) continue;
					String name = key(profile.ign());
					found.add(name);
					CachedRank previous = cache.get(name);
					// Expired entries stay in the map, so an old profile still serves as the base
					// for comparison; going from 30 to 34 points gives direction 1, highlighted
					// for 10 seconds.
					if (previous != null && previous.profile != null && previous.profile.points() != profile.points()) {
						int direction = Integer.compare(profile.points(), previous.profile.points());
						changes.put(name, new RankChange(direction, System.currentTimeMillis() + 10_000L));
						if (config.tierNotifications) notifyChange(profile, previous.profile.points(), direction);
					}
					cache.put(name, new CachedRank(profile, expiresAt));
				}
			}

			// Cache requested players without a profile so they are not requested again until expiry
			for (String name : requested) {
				String normalized = key(name);
				if (!found.contains(normalized)) cache.put(normalized, new CachedRank(null, expiresAt));
			}
			lastUpdated = System.currentTimeMillis();
		} catch (Exception exception) {
			LanmeNiaClient.LOGGER.debug("Stable Tiers API response was invalid: {}", exception.getMessage());
		} finally {
			requested.stream().map(RankService::key).forEach(inFlight::remove);
		}
	}


	/**
	 * Runs on the response callback, so building and posting the message is handed to
	 * client.execute; it is skipped while client.field_1705 is null.
	 */
	private static void notifyChange(RankProfile profile, int oldPoints, int direction) {
		class_310 client = class_310.method_1551();
		client.execute(() -> {
			if (client.field_1705 == null) return;
			class_2561 message = class_2561.method_43470("Stable Tiers: ").method_27692(class_124.field_1065)
				.method_10852(class_2561.method_43470(profile.ign() + " ").method_27692(class_124.field_1068))
				.method_10852(UiText.t(direction > 0 ? "ist aufgestiegen" : "ist abgestiegen", direction > 0 ? "ranked up" : "ranked down").method_27661().method_27692(direction > 0 ? class_124.field_1060 : class_124.field_1061))
				.method_10852(class_2561.method_43470(" (" + oldPoints + " → " + profile.points() + ")").method_27692(class_124.field_1080));
			client.field_1705.method_1743().method_1812(message);
		});
	}

	/**
	 * Lowercases without trimming, using Locale.ROOT so keys do not depend on the default locale.
	 */
	private static String key(String value) { return value.toLowerCase(Locale.ROOT); }

	@Environment(EnvType.CLIENT)
	private record CachedRank(RankProfile profile, long expiresAt) {}
	@Environment(EnvType.CLIENT)
	private record RankChange(int direction, long expiresAt) {}
	@Environment(EnvType.CLIENT)
	private static final class ApiResponse { private RankProfile[] players; }
}
