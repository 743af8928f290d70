/*
 * Unit tests of ModConfig, run in the test JVM, for loading, migration, player filters, player
 * states and server profiles. gameDir points the FabricLoader stub at a fresh temporary folder
 * before each test, so every load and save there touches only that folder, and load writes the
 * given JSON into it first.
 */
package net.lanmenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigTest {
	@TempDir Path game;
	Path file;

	@BeforeEach
	void gameDir() {
		// The loader is a single shared instance, so the directory must be set before each test or
		// an earlier test's folder would be used.
		FabricLoader.getInstance().setGameDir(game);
		file = game.resolve("config/lanmenia.json");
	}

	ModConfig load(String json) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, json);
		return ModConfig.load();
	}

	@Test
	void anOldFileIsMigratedValidatedAndRewritten() throws Exception {
		// For this version-2 file, showInTab false becomes true, tab position RIGHT becomes LEFT,
		// cacheMinutes 90 becomes 60 and distance 2 becomes 8. The unknown gamemode and language
		// fall back, null favourites become an empty list, and the file is rewritten as version 4.
		ModConfig config = load("{\"configVersion\": 2, \"apiUrl\": \"https://ranks.test/rank-batch\", \"badgePosition\": \"ABOVE\", "
				+ "\"showInTab\": false, \"tabBadgePosition\": \"RIGHT\", \"cacheMinutes\": 90, \"nameplateDistance\": 2, "
				+ "\"gamemode\": \"chess\", \"language\": \"FR\", \"favoritePlayers\": null}");
		assertEquals("ABOVE", config.badgePosition);
		assertTrue(config.showInTab);
		assertEquals("LEFT", config.tabBadgePosition);
		assertEquals(60, config.cacheMinutes);
		assertEquals(8, config.nameplateDistance);
		assertEquals("mace", config.gamemode);
		assertEquals("AUTO", config.language);
		assertEquals(List.of(), config.favoritePlayers);
		assertTrue(Files.readString(file).contains("\"configVersion\": 4"));
		assertTrue(Files.readString(file).contains("\"cacheMinutes\": 60"));
	}

	@Test
	void aFileWithoutVersionResetsOnlyTheNameplatePosition() throws Exception {
		// A file without configVersion loses only badgePosition, so showInTab false survives,
		// unlike in the version-2 case.
		ModConfig config = load("{\"apiUrl\": \"https://ranks.test/rank-batch\", \"badgePosition\": \"BELOW\", \"showInTab\": false}");
		assertEquals("LEFT", config.badgePosition);
		assertFalse(config.showInTab);
	}

	@Test
	void anUnreadableFileOrAPlainHttpApiGivesTheDefaultsAndIsLeft() throws Exception {
		// Both a plain http apiUrl and cut-off JSON give the defaults and leave the file exactly
		// as it was written.
		for (String json : List.of("{\"apiUrl\": \"http://ranks.test/rank-batch\", \"gamemode\": \"best\"}", "{\"gamemode\": ")) {
			assertEquals("mace", load(json).gamemode);
			assertEquals(json, Files.readString(file));
		}
	}

	@Test
	void hiddenPlayersAreNeverShownAndTheFilterPicksTheRest() {
		ModConfig config = new ModConfig();
		// " Eve " still hides eve, so matching trims and ignores case, and a hidden player stays
		// hidden under every filter. The first argument is the player to show and the second the
		// local player.
		config.hiddenPlayers.add(" Eve ");
		config.favoritePlayers.add("BOB");
		assertFalse(config.shouldShow("eve", "Eve"));
		assertTrue(config.shouldShow("Carl", "Alice"));
		config.playerFilter = "SELF";
		assertTrue(config.shouldShow("alice", "Alice"));
		assertFalse(config.shouldShow("Bob", "Alice"));
		config.playerFilter = "FAVORITES";
		assertTrue(config.shouldShow("bob", "Alice"));
		// Under FAVORITES the local player is shown even when the case differs.
		assertTrue(config.shouldShow("Alice", "alice"));
		assertFalse(config.shouldShow("Carl", "Alice"));
	}

	@Test
	void aPlayerCyclesFavouriteHiddenNormalInOneEntryAndIsSaved() throws Exception {
		ModConfig config = new ModConfig();
		// The two favourite entries differ only in case, and one cycle removes both and adds Bob,
		// as typed, to the hidden list.
		config.favoritePlayers.addAll(List.of("bob", "BOB"));
		config.cyclePlayerState("Bob");
		assertEquals(List.of(), config.favoritePlayers);
		assertEquals(List.of("Bob"), config.hiddenPlayers);
		config.cyclePlayerState("bob");
		// The cycle runs favourite, hidden, normal, then favourite again.
		assertEquals("NORMAL", config.playerState("BOB"));
		config.cyclePlayerState("bob");
		assertEquals("FAVORITE", config.playerState("Bob"));
		// A fresh load sees the favourite, so every cycle is saved at once.
		assertEquals("FAVORITE", ModConfig.load().playerState("bob"));
	}

	@Test
	void eachServerKeepsItsOwnDisplaySettings() {
		ModConfig config = new ModConfig();
		// While profiles are off, activateServer stores nothing.
		config.activateServer("a.example");
		assertTrue(config.serverProfiles.isEmpty());
		config.serverProfilesEnabled = true;
		// Names are trimmed and lower-cased, so "A.example " is the same profile as "a.example".
		config.activateServer("A.example ");
		config.gamemode = "best";
		// A blank name and null both map to singleplayer, so the top3 set here comes back with
		// null.
		config.activateServer(" ");
		config.gamemode = "top3";
		config.activateServer("a.example");
		assertEquals("best", config.gamemode);
		config.activateServer(null);
		assertEquals("top3", config.gamemode);
		assertEquals(Set.of("a.example", "singleplayer"), config.serverProfiles.keySet());
	}
}
