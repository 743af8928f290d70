/*
 * Holds one player's rank data, with helpers that choose which tier entries a badge shows.
 * TIER_ORDER ranks labels from best to worst. entriesFor and entryFor resolve both the best, top3
 * and all modes and single slugs.
 */
package net.lanmenia.client;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record RankProfile(String ign, String title, int points, Integer overallRank, List<TierEntry> tiers) {
	/**
	 * A lower index is better: HT1 is 0, LT3 8, MT4 10, HT5 12.
	 */
	private static final List<String> TIER_ORDER = List.of(
		"HT1", "MT1", "LT1", "HT2", "MT2", "LT2",
		"HT3", "MT3", "LT3", "HT4", "MT4", "LT4",
		"HT5", "MT5", "LT5", "No Tier"
	);

	public String shortTitle() {
		return title == null ? "Ranked" : title.replace("Combat ", "");
	}

	public String labelFor(String gamemode) {
		TierEntry entry = entryFor(gamemode);
		return entry == null ? null : entry.tier();
	}

	public String iconFor(String gamemode) {
		TierEntry entry = entryFor(gamemode);
		return entry == null ? gamemode : entry.slug();
	}

	/**
	 * The best, top3 and all modes drop null and "No Tier" entries and sort by tierIndex; for
	 * example, LT3, MT4 and HT5 give LT3 for best. Any other mode returns at most the first
	 * unsorted entry whose slug matches.
	 */
	public List<TierEntry> entriesFor(String gamemode) {
		if (tiers == null)
			return List.of();

		List<TierEntry> ranked = tiers.stream()
			.filter(entry -> entry.tier() != null && !entry.tier().equals("No Tier"))
			.sorted(Comparator.comparingInt(entry -> tierIndex(entry.tier())))
			.toList();

		return switch (gamemode) {
			case "all" -> ranked;
			case "top3" -> ranked.stream().limit(3).toList();
			case "best" -> ranked.stream().limit(1).toList();
			default -> tiers.stream()
				.filter(entry -> gamemode.equals(entry.slug()) && !"No Tier".equals(entry.tier()))
				.limit(1)
				.toList();
		};
	}

	public static int tierIndex(String tier) {
		int index = TIER_ORDER.indexOf(tier);
		// Unknown labels sort after every known one.
		return index < 0 ? Integer.MAX_VALUE : index;
	}

	private TierEntry entryFor(String gamemode) {
		if (tiers == null) return null;
		if ("best".equals(gamemode)) return tiers.stream().filter(entry -> entry.tier() != null && !entry.tier().equals("No Tier")).min(Comparator.comparingInt(entry -> tierIndex(entry.tier()))).orElse(null);
		return tiers.stream().filter(entry -> gamemode.equals(entry.slug())).findFirst().orElse(null);
	}

	@Environment(EnvType.CLIENT)
	public record TierEntry(String gamemode, String slug, String tier, int points) {}
}
