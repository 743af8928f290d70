/*
 * Loads, migrates, checks and saves the client settings as JSON, and decides which players show a
 * badge using the favorite and hidden lists. load() creates the instance, and save() checks the
 * values again before each write. When server profiles are on, activateServer() moves eight
 * display fields in and out of serverProfiles, keyed by a normalized server name, and save()
 * stores the current values under the active key. Player and server names are compared after
 * trimming and lowercasing.
 */
package net.lanmenia.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Client settings stored as lanmenia.json in the loader's config directory. validate() clamps
 * or resets fields on every load and save.
 */
@Environment(EnvType.CLIENT)
public final class ModConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Allowed gamemode values; validate() resets anything else to mace. best, top3 and all are
	 * resolved across every tier by RankProfile.entriesFor, and the rest match a tier entry's
	 * slug.
	 */
	public static final List<String> GAMEMODES = List.of("best", "top3", "all", "vanilla", "uhc", "pot", "nethop", "smp", "sword", "axe", "mace", "spear-mace", "cart");
	public static final List<String> DISPLAY_FORMATS = List.of("FULL", "TIER_ONLY", "ICON_ONLY");
	public static final List<String> SEPARATORS = List.of(" | ", " • ", " » ", " ");

	public String apiUrl = "https://ranks.example/.netlify/functions/rank-batch";
	public int cacheMinutes = 5;
	public int configVersion = 4;
	public boolean enabled = true;
	public boolean showAbovePlayers = true;
	public boolean showInTab = true;
	public String gamemode = "mace";
	public String badgePosition = "LEFT";
	public String tabBadgePosition = "LEFT";
	public String displayFormat = "FULL";
	public String separator = " | ";
	public int nameplateDistance = 64;
	public int htColor = 0xFFAA00;
	public int mtColor = 0xFF5555;
	public int ltColor = 0xD4A45A;
	public boolean tabTooltips = true;
	public boolean interactiveTab = true;
	public boolean profileLinks = true;
	public boolean tierNotifications = true;
	public boolean changeHighlights = true;
	public boolean updateChecks = true;
	public String playerFilter = "ALL";
	public List<String> favoritePlayers = new ArrayList<>();
	public List<String> hiddenPlayers = new ArrayList<>();
	public boolean serverProfilesEnabled = false;
	/**
	 * Per-server snapshots keyed by normalized server name; null or blank keys share
	 * "singleplayer".
	 */
	public Map<String, ServerProfile> serverProfiles = new HashMap<>();
	public String language = "AUTO";
	/**
	 * Gson skips transient fields, so this is never written and every load starts with no active
	 * server.
	 */
	private transient String activeServerKey;

	/**
	 * Any failure falls back to fresh defaults without rewriting the file, so the bad file stays
	 * on disk. This includes a parse error, an empty file that parses to null, or validate()
	 * rejecting apiUrl.
	 */
	public static ModConfig load() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve("lanmenia.json");
		try {
			if (Files.exists(path)) {
				String json = Files.readString(path, StandardCharsets.UTF_8);
				// Gson runs the field initializers before filling fields, so a file without
				// configVersion still reads as 4 here; the raw-text check below catches that case.
				ModConfig config = GSON.fromJson(json, ModConfig.class);
				// Migrate settings from older config versions
				if (!json.contains("\"configVersion\"") || config.configVersion < 2)
					config.badgePosition = "LEFT";
				if (config.configVersion < 3) {
					config.showInTab = true;
					config.tabBadgePosition = "LEFT";
				}
				config.configVersion = 4;
				config.validate();
				// Writing back keeps the migrated and clamped values; activeServerKey is still
				// null here, so no profile is captured.
				config.save();
				return config;
			}

			// First run writes the defaults without validate(), since every default already passes
			// it.
			ModConfig config = new ModConfig();
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(config), StandardCharsets.UTF_8);
			return config;
		} catch (Exception exception) {
			LanmeNiaClient.LOGGER.warn("Stable Tiers config could not be loaded; defaults are used.");
			return new ModConfig();
		}
	}

	/**
	 * Clamps numbers into range and resets unknown or null choice strings, e.g. cacheMinutes 0
	 * becomes 1 and 90 becomes 60, and nameplateDistance 300 becomes 256. Only a null or non-HTTPS
	 * apiUrl throws, and load() and save() both catch that.
	 */
	private void validate() throws IOException {
		if (apiUrl == null || !apiUrl.startsWith("https://"))
			throw new IOException("apiUrl must use HTTPS");
		cacheMinutes = Math.max(1, Math.min(cacheMinutes, 60));
		if (!GAMEMODES.contains(gamemode))
			gamemode = "mace";
		if (!List.of("LEFT", "RIGHT", "ABOVE", "BELOW").contains(badgePosition))
			badgePosition = "LEFT";
		if (!List.of("LEFT", "RIGHT").contains(tabBadgePosition))
			tabBadgePosition = "LEFT";
		if (!DISPLAY_FORMATS.contains(displayFormat))
			displayFormat = "FULL";
		if (!SEPARATORS.contains(separator))
			separator = " | ";
		nameplateDistance = Math.max(8, Math.min(nameplateDistance, 256));
		if (!List.of("ALL", "SELF", "FAVORITES").contains(playerFilter))
			playerFilter = "ALL";
		if (!List.of("AUTO", "DE", "EN").contains(language))
			language = "AUTO";
		// An explicit null in the file leaves these null, and shouldShow and cyclePlayerState
		// stream over them directly.
		if (favoritePlayers == null)
			favoritePlayers = new ArrayList<>();
		if (hiddenPlayers == null)
			hiddenPlayers = new ArrayList<>();
		if (serverProfiles == null)
			serverProfiles = new HashMap<>();
	}

	/**
	 * Validates before writing, so the file never holds out-of-range values; any failure only logs
	 * a warning and leaves the previous file as it was.
	 */
	public void save() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve("lanmenia.json");
		try {
			validate();
			if (serverProfilesEnabled && activeServerKey != null) {
				serverProfiles.put(activeServerKey, ServerProfile.capture(this));
			}
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(this), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			LanmeNiaClient.LOGGER.warn("Stable Tiers config could not be saved.");
		}
	}
	/**
	 * A hidden entry overrides every filter. With FAVORITES, own name "Alex" and favorites ["
	 * Steve "], the names "steve" and "ALEX" show and "Bob" does not; ALL shows everyone who is
	 * not hidden.
	 */
	public boolean shouldShow(String playerName, String ownName) {
		String name = normalize(playerName);
		if (hiddenPlayers.stream().map(ModConfig::normalize).anyMatch(name::equals))
			return false;
		return switch (playerFilter) {
			case "SELF" -> name.equals(normalize(ownName));
			case "FAVORITES" -> name.equals(normalize(ownName)) || favoritePlayers.stream().map(ModConfig::normalize).anyMatch(name::equals);
			default -> true;
		};
	}

	/**
	 * Cycles NORMAL → FAVORITE → HIDDEN → NORMAL. Every case-insensitive match is first removed
	 * from both lists, so duplicates collapse, and then the caller's spelling is stored; a name
	 * that was in both lists ends up hidden.
	 */
	public void cyclePlayerState(String playerName) {
		String name = normalize(playerName);
		boolean wasFavorite = favoritePlayers.removeIf(value -> normalize(value).equals(name));
		boolean wasHidden = hiddenPlayers.removeIf(value -> normalize(value).equals(name));
		if (wasFavorite)
			hiddenPlayers.add(playerName);
		else if (!wasHidden)
			favoritePlayers.add(playerName);
		save();
	}

	/**
	 * Hidden is checked before favorite, the same precedence shouldShow uses.
	 */
	public String playerState(String playerName) {
		String name = normalize(playerName);
		if (hiddenPlayers.stream().map(ModConfig::normalize).anyMatch(name::equals)) return "HIDDEN";
		if (favoritePlayers.stream().map(ModConfig::normalize).anyMatch(name::equals)) return "FAVORITE";
		return "NORMAL";
	}

	/**
	 * With profiles off, this only clears the active key, without saving. Otherwise it stores the
	 * outgoing server's settings first and then applies the incoming profile. A server seen for
	 * the first time is seeded from the current settings, not from defaults.
	 */
	public void activateServer(String serverKey) {
		if (!serverProfilesEnabled) {
			activeServerKey = null;
			return;
		}

		String key = normalize(serverKey == null || serverKey.isBlank() ? "singleplayer" : serverKey);
		if (key.equals(activeServerKey))
			return;

		if (activeServerKey != null)
			serverProfiles.put(activeServerKey, ServerProfile.capture(this));
		activeServerKey = key;
		ServerProfile profile = serverProfiles.get(key);
		if (profile == null)
			serverProfiles.put(key, ServerProfile.capture(this));
		else profile.apply(this);
		// save() validates the applied values, so an unknown gamemode in a hand-edited profile is
		// corrected, then captured again under the new key.
		save();
	}

	/**
	 * Null becomes "" so comparisons never throw; Locale.ROOT keeps lowercasing independent of the
	 * user's locale.
	 */
	private static String normalize(String value) {
		return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * The display fields that follow the active server. capture and apply must list the same
	 * fields, or a server switch would not carry that field.
	 */
	@Environment(EnvType.CLIENT)
	public static final class ServerProfile {
		String gamemode;
		String badgePosition;
		String tabBadgePosition;
		String displayFormat;
		String separator;
		int nameplateDistance;
		boolean showAbovePlayers;
		boolean showInTab;

		static ServerProfile capture(ModConfig config) {
			ServerProfile profile = new ServerProfile();
			profile.gamemode = config.gamemode;
			profile.badgePosition = config.badgePosition;
			profile.tabBadgePosition = config.tabBadgePosition;
			profile.displayFormat = config.displayFormat;
			profile.separator = config.separator;
			profile.nameplateDistance = config.nameplateDistance;
			profile.showAbovePlayers = config.showAbovePlayers;
			profile.showInTab = config.showInTab;
			return profile;
		}

		void apply(ModConfig config) {
			config.gamemode = gamemode;
			config.badgePosition = badgePosition;
			config.tabBadgePosition = tabBadgePosition;
			config.displayFormat = displayFormat;
			config.separator = separator;
			config.nameplateDistance = nameplateDistance;
			config.showAbovePlayers = showAbovePlayers;
			config.showInTab = showInTab;
		}
	}
}
