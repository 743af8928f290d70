/*
 * End-to-end tests that run the client as a separate JVM through
 * net.fabricmc.loader.impl.Launcher, write one command per line to its standard input and match
 * what it printed. Each test gets a fresh temporary game directory, where startApi writes PROFILES
 * and starts RankApiServer on a free port, recording each request in asked; stopApi stops it after
 * the test. start writes the config aimed at that port and launches the client, output waits for
 * the process to end and rejects output containing error, and config reads back what the mod
 * saved.
 */
package net.lanmenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ranks.RankApiServer;

/**
 * Each job of the mod as a player runs it: the stand-in client loads the mod and applies its mixins,
 * the rank API stand-in answers on localhost, and the test reads what the client printed.
 */
class JobsTest {
	/**
	 * Alice has three tiers, one of them No Tier, and an overallRank, while Bob has one tier and
	 * no rank; the rank-change test edits Alice's 120 points to 150.
	 */
	static final String PROFILES = """
		[{"ign": "Alice", "title": "Combat Ace", "points": 120, "overallRank": 3, "tiers": [
		  {"gamemode": "Mace", "slug": "mace", "tier": "HT2", "points": 60},
		  {"gamemode": "Sword", "slug": "sword", "tier": "LT1", "points": 45},
		  {"gamemode": "Axe", "slug": "axe", "tier": "No Tier", "points": 0}]},
		 {"ign": "Bob", "title": "Combat Cadet", "points": 30, "tiers": [
		  {"gamemode": "Sword", "slug": "sword", "tier": "MT4", "points": 10}]}]""";
	/**
	 * Prefix of Alice's tab row: the row is drawn at x 138, y 10 and is 150 by 8, and the next row
	 * starts at y 19.
	 */
	static final String ALICE_ROW = "row 138,10 150x8: ";
	/**
	 * Printed form of the mace icon, which starts every badge while the mode is mace.
	 */
	static final String MACE_ICON = "{\uE008 font lanmenia:icons}";

	@TempDir Path game;
	/**
	 * RankApiServer appends from its own threads while the test reads, hence a copy-on-write list.
	 */
	final List<String> asked = new CopyOnWriteArrayList<>();
	Path profiles;
	HttpsServer api;

	@BeforeEach
	void startApi() throws Exception {
		profiles = Files.writeString(game.resolve("profiles.json"), PROFILES);
		// Port 0 lets the system pick a free port, and the server answers latest-version with
		// 1.1.0, newer than the installed 1.0.0, which the update test relies on.
		api = RankApiServer.start(0, profiles, "1.1.0", Path.of(System.getProperty("javax.net.ssl.trustStore")), asked::add);
	}

	@AfterEach
	void stopApi() {
		api.stop(0);
	}

	/**
	 * Writes config/lanmenia.json with apiUrl at the stand-in and the given fields (none when null),
	 * and starts the client on the commands.
	 */
	Process start(String fields, String... commands) throws Exception {
		// With null no config exists and the mod writes its defaults; an empty string writes only
		// configVersion 4 and apiUrl, and any other fields must begin with a comma.
		if (fields != null) {
			Files.createDirectories(game.resolve("config"));
			Files.writeString(game.resolve("config/lanmenia.json"), "{\"configVersion\": 4, \"apiUrl\": \"https://localhost:"
					+ api.getAddress().getPort() + "/api/rank-batch\"" + fields + "}");
		}
		// The client uses the test's JDK and class path, so it finds the mod, its mixins and the
		// stubs; it also gets the test's trust store, so it can reach the local HTTPS server.
		// Merging stderr into stdout lets output see errors too.
		Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"), "-Djavax.net.ssl.trustStorePassword=changeit",
				"-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Launcher", "--gameDir", game.toString())
				.redirectErrorStream(true).start();
		// All commands are written and stdin is closed before any output is read, so a test cannot
		// react to output while the client runs.
		try (Writer input = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8)) {
			input.write(String.join("\n", commands) + "\n");
		}
		return client;
	}

	/**
	 * What the client printed until it ended.
	 */
	static String output(Process client) throws Exception {
		// readAllBytes blocks until the client closes its output, and waitFor then collects the
		// exit.
		String output = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		client.waitFor();
		// Only lower-case error is matched, anywhere in the output, and the whole output becomes
		// the failure message.
		assertFalse(output.contains("error"), output);
		return output;
	}

	String play(String fields, String... commands) throws Exception {
		return output(start(fields, commands));
	}

	JsonObject config() throws Exception {
		return JsonParser.parseString(Files.readString(game.resolve("config/lanmenia.json"))).getAsJsonObject();
	}

	@Test
	void loadWritesTheDefaultsAndLogsTheReadyLine() throws Exception {
		// Without a config file the mod must create one with gamemode mace and configVersion 4.
		String output = play(null, "tick");
		assertTrue(output.contains("Stable Tiers rank display is ready."), output);
		assertEquals("mace", config().get("gamemode").getAsString());
		assertEquals(4, config().get("configVersion").getAsInt());
	}

	@Test
	void onlineNamesAreFetchedInOneBatchAndCachedWithTheAbsentOne() throws Exception {
		// Carol is missing from PROFILES, and the single logged request shows that the later ticks
		// and the tab draw asked nothing, so her absence is cached as well.
		String output = play("", "join play.example Alice Bob Carol", "tick 40", "tick 40", "tab 0 0", "tick 80");
		assertTrue(output.contains(ALICE_ROW + MACE_ICON + " {HT2 #FFAA00}{ |  #555555}Alice"), output);
		assertEquals(List.of("rank-batch [\"Alice\",\"Bob\",\"Carol\"]"), asked);
	}

	@Test
	void tabBadgeFollowsModePositionFormatSeparatorAndFilter() throws Exception {
		// hiddenPlayers holds bob in lower case while the player is Bob, so Bob's row shows no
		// badge, which shows that matching ignores case.
		String output = play(", \"gamemode\": \"top3\", \"tabBadgePosition\": \"RIGHT\", \"displayFormat\": \"TIER_ONLY\", "
				+ "\"separator\": \" • \", \"ltColor\": 5592575, \"hiddenPlayers\": [\"bob\"]",
				"join play.example Alice Bob", "tick 80", "tab 0 0", "command lanmenia", "click 5", "close", "tab 0 0");
		// With RIGHT the name comes first, and TIER_ONLY with top3 gives LT1 before HT2; ltColor
		// 5592575 is 0x5555FF and prints as #5555FF.
		assertTrue(output.contains(ALICE_ROW + "Alice{ •  #555555}{LT1 #5555FF} {HT2 #FFAA00}\nrow 138,19 150x8: Bob\n"), output);
		// After click 5 on the settings screen the same row prints only the name.
		assertTrue(output.contains("> close\n> tab 0 0\n" + ALICE_ROW + "Alice\n"), output);
	}

	@Test
	void nameplateBadgeInTheNameOrOnALineOfItsOwnWithinTheDistance() throws Exception {
		String output = play(", \"nameplateDistance\": 32", "join play.example Bob Alice", "tick 80", "nameplate Alice 30",
				"nameplate Alice 33", "command lanmenia", "click 4", "click 4", "close", "nameplate Alice 30");
		// At distance 30, within nameplateDistance 32, the badge is put into the name; at 33 the
		// plain name is printed.
		assertTrue(output.contains("nameplate Alice 30\nlabel 0.0: " + MACE_ICON + " {HT2 #FFAA00}{ |  #555555}Alice\n"), output);
		assertTrue(output.contains("nameplate Alice 33\nlabel 0.0: Alice\n"), output);
		// After two clicks on button 4 the name stands alone and the badge gets its own label at
		// offset 0.25875.
		assertTrue(output.contains("label 0.0: Alice\nlabel 0.25875: " + MACE_ICON + " {HT2 #FFAA00}\n"), output);
	}

	@Test
	void hoveringATabRowShowsTheProfile() throws Exception {
		// The point 200,14 lies in Alice's row, which spans x 138 to 288 and y 10 to 18. The
		// tooltip lists title, points and overall rank, then her tiers best first with No Tier
		// left out, then the link hint.
		String output = play("", "join play.example Alice", "tick 80", "tab 200 14");
		assertTrue(output.contains("""
				tooltip: {Alice #FFFFFF}
				tooltip: {Ace · 120 points  #3 #AAAAAA}
				tooltip: {Sword:  #555555}{LT1 #D4A45A}{ · 45 pts #AAAAAA}
				tooltip: {Mace:  #555555}{HT2 #FFAA00}{ · 60 pts #AAAAAA}
				tooltip: {Right-click: open website profile #555555}
				"""), output);
	}

	@Test
	void rightClickOpensTheProfilePageOnceAPress() throws Exception {
		// The second right press directly after the first opens nothing, and the right press after
		// the plain hover opens again. That is two openings in all, so the output splits into 3
		// parts.
		String output = play("", "join play.example Alice", "tick 80", "tab 200 14 right", "tab 200 14 right", "tab 200 14", "tab 200 14 right");
		assertEquals(3, output.split("open URL: https://rankings.example/profile\\?user=Alice\n").length, output);
	}

	@Test
	void theCursorIsFreeWhileTheTabListShows() throws Exception {
		String output = play("", "join play.example Alice", "tab 0 0", "tabhide");
		// Showing the tab list frees the cursor, and tabhide must lock it again.
		assertTrue(output.contains("cursor: free\n> tabhide\ncursor: locked"), output);
	}

	@Test
	void lanmeniaCommandOpensTheSettingsWhoseButtonsCycleAndSave() throws Exception {
		// Without a join the preview shows a Player with LT3. Click 7 cycles the mode from mace to
		// spear-mace, and Done at button 12 closes the screen and saves.
		String output = play("", "command lanmenia", "screen", "click 7", "screen", "click 12", "screen");
		assertTrue(output.contains("text: " + MACE_ICON + " {LT3 #D4A45A}{ |  #555555}Player"), output);
		assertTrue(output.contains("[7] Shown tiers: {Spear mace #FFAA00}"), output);
		assertTrue(output.endsWith("no screen\n"), output);
		assertEquals("spear-mace", config().get("gamemode").getAsString());
	}

	@Test
	void modMenuOpensTheSettingsWithItsScreenAsParent() throws Exception {
		// Opened from Mod Menu, Done goes back to the Mods screen.
		String output = play("", "modmenu", "screen", "click 12", "screen");
		assertTrue(output.contains("screen: Stable Tiers Settings"), output);
		assertTrue(output.endsWith("screen: Mods\n"), output);
	}

	@Test
	void advancedSettingsSaveEachClickAndRefreshFetchesAgain() throws Exception {
		// The second logged request shows that the refresh fetched again, and click 15 goes back
		// to the main settings.
		String output = play("", "join play.example Alice", "tick 80", "command lanmenia", "click 9", "click 1", "click 14", "tick 40",
				"screen", "click 15", "screen");
		assertTrue(output.contains("[1] HT color: {#FFFF55 #FFFF55}"), output);
		assertTrue(output.contains("> click 15\n> screen\nscreen: Stable Tiers Settings"), output);
		assertEquals(0xFFFF55, config().get("htColor").getAsInt());
		assertEquals(2, asked.size());
	}

	@Test
	void playerFiltersPageTheOnlinePlayersAndCycleTheirState() throws Exception {
		// There are fourteen names at twelve per page: Alice to p09 fill page one, with its back
		// button inactive, and p10 and p11 fill page two.
		String output = play("", "join play.example Alice bob Carl p01 p02 p03 p04 p05 p06 p07 p08 p09 p10 p11", "tick 80",
				"command lanmenia", "click 10", "screen", "click 3", "screen", "click 3", "click 1", "click 15", "screen", "tab 0 0");
		assertTrue(output.contains("[2] {• Alice #AAAAAA}\n[3] {• bob #AAAAAA}\n[4] {• Carl #AAAAAA}"), output);
		assertTrue(output.contains("[14] < (inactive)\n[15] >\n"), output);
		// The first click on bob's row makes him a favourite, and the second, further on, makes
		// him hidden, which is what ends up saved.
		assertTrue(output.contains("[3] {★ bob #55FF55}"), output);
		assertTrue(output.contains("[1] Tier display: {Only me #FFAA00}\n[2] {• p10 #AAAAAA}\n[3] {• p11 #AAAAAA}\n[4] <\n[5] > (inactive)"), output);
		assertTrue(output.contains(ALICE_ROW + MACE_ICON + " {HT2 #FFAA00}{ |  #555555}Alice\nrow 138,19 150x8: bob\n"), output);
		assertEquals("[\"bob\"]", config().get("hiddenPlayers").toString());
	}

	@Test
	void aRankChangeShowsAChatLineAndAHighlightForTenSeconds() throws Exception {
		// The first fetch is cached for a minute; the points change meanwhile, and the fetch after
		// the entry expires finds them.
		Process client = start(", \"cacheMinutes\": 1", "join play.example Alice", "tick 60", "tick 1340", "tab 0 0", "tick 200", "tab 0 0");
		// The sleep gives the first fetch time to finish at 120 points before the file changes to
		// 150.
		Thread.sleep(20_000);
		Files.writeString(profiles, PROFILES.replace("\"points\": 120", "\"points\": 150"));
		String output = output(client);
		// Going from 120 to 150 gives ranked up, and the tier shows #55FF55 while it is
		// highlighted; the last draw, 200 ticks later, is back to #FFAA00.
		assertTrue(output.contains("chat: {Stable Tiers:  #FFAA00}{Alice  #FFFFFF}{ranked up #55FF55}{ (120 → 150) #AAAAAA}"), output);
		assertTrue(output.contains("> tab 0 0\n" + ALICE_ROW + MACE_ICON + " {HT2 #55FF55}"), output);
		assertTrue(output.endsWith(ALICE_ROW + MACE_ICON + " {HT2 #FFAA00}{ |  #555555}Alice\ncursor: free\n"), output);
	}

	@Test
	void serverProfilesKeepTheDisplaySettingsPerServer() throws Exception {
		// Each join, leave and singleplayer switches to that place's profile, and the saved keys
		// show that leave maps to menu.
		String output = play(", \"serverProfilesEnabled\": true", "join a.example Alice", "tick", "command lanmenia", "click 7", "close",
				"join b.example Alice", "tick", "command lanmenia", "click 7", "close", "leave", "tick", "singleplayer Alice", "tick",
				"join a.example Alice", "tick", "command lanmenia", "screen");
		assertTrue(output.contains("[7] Shown tiers: {Spear mace #FFAA00}"), output);
		// b.example keeps its own result, cart, while rejoining a.example shows its spear mace
		// again.
		assertEquals("cart", config().getAsJsonObject("serverProfiles").getAsJsonObject("b.example").get("gamemode").getAsString());
		assertEquals(List.of("a.example", "b.example", "menu", "singleplayer"),
				config().getAsJsonObject("serverProfiles").keySet().stream().sorted().toList());
	}

	@Test
	void labelsFollowTheGameLanguageOrTheChosenOne() throws Exception {
		// lang de_de makes AUTO pick German labels, and two clicks on button 2 move to EN with
		// English labels.
		String output = play("", "lang de_de", "command lanmenia", "screen", "click 2", "click 2", "screen");
		assertTrue(output.contains("[2] Sprache: AUTO"), output);
		assertTrue(output.contains("[12] Fertig"), output);
		assertTrue(output.contains("[2] Language: EN"), output);
	}

	@Test
	void anUpdateHintShowsWhenTheApiHasANewerVersion() throws Exception {
		// The server reports 1.1.0 against the installed 1.0.0, and the ticks give the
		// asynchronous check time to post its hint.
		String output = play("", "tick 200", "tick 40");
		assertTrue(output.contains("chat: {Stable Tiers:  #FFAA00}{Version 1.1.0 is available (installed: 1.0.0) #FFFF55}"), output);
	}

	@Test
	void theSettingsOpenTheTestingWebsite() throws Exception {
		assertTrue(play("", "command lanmenia", "click 11").contains("open URL: https://testing-site.example\n"));
	}
}
