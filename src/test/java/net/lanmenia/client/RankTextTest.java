/*
 * Unit tests of RankProfile.entriesFor and of RankText's badge, append and tooltip output, each
 * starting from a fresh default ModConfig. ALICE's tiers are listed out of order, so the tests can
 * show the sorting.
 */
package net.lanmenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.lanmenia.client.RankProfile.TierEntry;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RankTextTest {
	static final RankProfile ALICE = new RankProfile("Alice", null, 120, null, List.of(
			new TierEntry("Mace", "mace", "HT2", 60), new TierEntry("Sword", "sword", "LT1", 45), new TierEntry("Axe", "axe", "No Tier", 0),
			new TierEntry("Pot", "pot", "MT3", 20), new TierEntry("UHC", "uhc", "LT5", 5)));

	@BeforeEach
	void config() {
		LanmeNiaClient.CONFIG = new ModConfig();
	}

	static List<String> tiers(String gamemode) {
		return ALICE.entriesFor(gamemode).stream().map(TierEntry::tier).toList();
	}

	@Test
	void entriesComeBestFirstWithoutNoTier() {
		// The order follows the tier, not the points: LT1 at 45 points comes before HT2 at 60. No
		// Tier is dropped, top3 keeps three entries, best keeps one, a slug keeps that mode alone,
		// and null tiers give an empty list.
		assertEquals(List.of("LT1", "HT2", "MT3", "LT5"), tiers("all"));
		assertEquals(List.of("LT1", "HT2", "MT3"), tiers("top3"));
		assertEquals(List.of("LT1"), tiers("best"));
		assertEquals(List.of("MT3"), tiers("pot"));
		assertEquals(List.of(), tiers("axe"));
		assertEquals(List.of(), new RankProfile("Bob", null, 0, null, null).entriesFor("all"));
	}

	@Test
	void anIconBadgeOrTheNameAloneWithoutAMatchingTier() {
		LanmeNiaClient.CONFIG.gamemode = "pot";
		LanmeNiaClient.CONFIG.displayFormat = "ICON_ONLY";
		assertEquals("{\uE003 font lanmenia:icons}", RankText.badge(ALICE).toString());
		LanmeNiaClient.CONFIG.gamemode = "axe";
		class_2561 name = class_2561.method_43470("Alice");
		// Axe has only No Tier, so append returns the very same name object.
		assertSame(name, RankText.append(name, ALICE));
	}

	@Test
	void tooltipWithoutTitlePlaceOrLinkHint() {
		// With profileLinks off the hint line is missing, and a null title and rank give "Ranked ·
		// 120 points" with no place.
		LanmeNiaClient.CONFIG.profileLinks = false;
		assertEquals(List.of("{Alice #FFFFFF}", "{Ranked · 120 points #AAAAAA}", "{Sword:  #555555}{LT1 #D4A45A}{ · 45 pts #AAAAAA}",
				"{Mace:  #555555}{HT2 #FFAA00}{ · 60 pts #AAAAAA}", "{Pot:  #555555}{MT3 #FF5555}{ · 20 pts #AAAAAA}",
				"{UHC:  #555555}{LT5 #D4A45A}{ · 5 pts #AAAAAA}"), RankText.tooltip(ALICE).stream().map(Object::toString).toList());
	}
}
