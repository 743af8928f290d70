/*
 * Builds the rank badge, tooltip lines and a preview from a RankProfile, styled by the shared
 * LanmeNiaClient.CONFIG. badge picks entries through RankProfile.entriesFor for the configured
 * gamemode and renders each with entryBadge. entryBadge reads displayFormat, the tier colors and
 * any change highlight from LanmeNiaClient.RANKS. append then joins the result to a name with the
 * configured separator. Config is read on every call, so setting changes apply on the next call.
 */
package net.lanmenia.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11719;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class RankText {
	private static final class_2960 ICON_FONT = class_2960.method_60655("lanmenia", "icons");

	private RankText() {}

	public static class_2561 append(class_2561 original, RankProfile profile) {
		return append(original, profile, LanmeNiaClient.CONFIG.badgePosition);
	}

	/**
	 * Returns original unchanged when the profile has no entry for the current gamemode. LEFT
	 * gives badge, separator, original; any other value, including ABOVE and BELOW, puts the badge
	 * after the name.
	 */
	public static class_2561 append(class_2561 original, RankProfile profile, String position) {
		class_2561 badge = badge(profile);
		if (badge == null) return original;

		if ("LEFT".equals(position))
			return badge.method_27661().method_10852(class_2561.method_43470(LanmeNiaClient.CONFIG.separator).method_27692(class_124.field_1063)).method_10852(original.method_27661());

		return original.method_27661().method_10852(class_2561.method_43470(LanmeNiaClient.CONFIG.separator).method_27692(class_124.field_1063)).method_10852(badge);
	}

	/**
	 * One part per entry, joined by single spaces, so top3 gives up to three; null when there are
	 * none.
	 */
	public static class_2561 badge(RankProfile profile) {
		List<RankProfile.TierEntry> entries = profile.entriesFor(LanmeNiaClient.CONFIG.gamemode);
		if (entries.isEmpty()) return null;

		class_5250 result = class_2561.method_43473();
		for (int index = 0; index < entries.size(); index++) {
			if (index > 0) result.method_10852(class_2561.method_43470(" "));
			result.method_10852(entryBadge(entries.get(index), profile));
		}
		return result;
	}

	/**
	 * While changeHighlights is on, a recent point change replaces the tier color with a fixed
	 * gain or loss color; with no RankService there is never a highlight.
	 */
	private static class_2561 entryBadge(RankProfile.TierEntry entry, RankProfile profile) {
		int color = tierColor(entry.tier());
		int highlight = LanmeNiaClient.RANKS == null ? 0 : LanmeNiaClient.RANKS.highlightFor(profile.ign());
		if (LanmeNiaClient.CONFIG.changeHighlights && highlight != 0) color = highlight > 0 ? 0x55FF55 : 0xFF5555;
		// The style lambda needs an effectively final value, and color is reassigned above.
		int displayColor = color;
		class_5250 icon = class_2561.method_43470(String.valueOf(iconFor(entry.slug())))
			.method_27694(style -> style.method_27704(new class_11719.class_11721(ICON_FONT)));
		class_5250 label = class_2561.method_43470(entry.tier()).method_27694(style -> style.method_36139(displayColor));
		// FULL and any unknown format give icon, space, label.
		return switch (LanmeNiaClient.CONFIG.displayFormat) {
			case "ICON_ONLY" -> icon;
			case "TIER_ONLY" -> label;
			default -> class_2561.method_43473().method_10852(icon).method_10852(class_2561.method_43470(" ")).method_10852(label);
		};
	}

	/**
	 * Lines: the name; the title, points and "#rank" when overallRank is set; each tier from best
	 * to worst, e.g. "Mace: LT3 · 15 pts"; and the link hint when profileLinks is on.
	 */
	public static List<class_2561> tooltip(RankProfile profile) {
		List<class_2561> lines = new ArrayList<>();
		lines.add(class_2561.method_43470(profile.ign()).method_27692(class_124.field_1068));
		String place = profile.overallRank() == null ? "" : "  #" + profile.overallRank();
		lines.add(class_2561.method_43470(profile.shortTitle() + " · " + profile.points() + " " + UiText.raw("Punkte", "points") + place).method_27692(class_124.field_1080));
		if (profile.tiers() != null)
			for (RankProfile.TierEntry entry : profile.tiers().stream().sorted(Comparator.comparingInt(item -> RankProfile.tierIndex(item.tier()))).toList()) {
				if (entry.tier() == null || entry.tier().equals("No Tier")) continue;
				int color = tierColor(entry.tier());
				lines.add(class_2561.method_43470(entry.gamemode() + ": ").method_27692(class_124.field_1063)
					.method_10852(class_2561.method_43470(entry.tier()).method_27694(style -> style.method_36139(color)))
					.method_10852(class_2561.method_43470(" · " + entry.points() + " pts").method_27692(class_124.field_1080)));
			}
		if (LanmeNiaClient.CONFIG.profileLinks)
			lines.add(UiText.t("Rechtsklick: Website-Profil öffnen", "Right-click: open website profile").method_27661().method_27692(class_124.field_1063));
		return lines;
	}

	/**
	 * A fixed sample with three tiers, so the all mode shows three parts and best shows only the
	 * LT3 mace entry.
	 */
	public static class_2561 preview() {
		RankProfile sample = new RankProfile(
			"Player",
			"Combat Cadet",
			30,
			12,
			List.of(new RankProfile.TierEntry("Mace", "mace", "LT3", 15), new RankProfile.TierEntry("Sword", "sword", "MT4", 10), new RankProfile.TierEntry("Axe", "axe", "HT5", 6))
		);
		return append(class_2561.method_43470("Player"), sample, LanmeNiaClient.CONFIG.badgePosition);
	}

	/**
	 * Any label not starting with HT or MT, LT included, gets ltColor.
	 */
	private static int tierColor(String label) {
		if (label.startsWith("HT")) return LanmeNiaClient.CONFIG.htColor;
		if (label.startsWith("MT")) return LanmeNiaClient.CONFIG.mtColor;
		return LanmeNiaClient.CONFIG.ltColor;
	}

	// Private-use glyphs rendered by the icon font
	private static char iconFor(String gamemode) {
		return switch (gamemode) {
			case "vanilla" -> '\uE001';
			case "uhc" -> '\uE002';
			case "pot" -> '\uE003';
			case "nethop" -> '\uE004';
			case "smp" -> '\uE005';
			case "sword" -> '\uE006';
			case "axe" -> '\uE007';
			case "mace" -> '\uE008';
			case "spear-mace" -> '\uE009';
			case "cart" -> '\uE00A';
			// Unknown slugs use the same glyph as mace.
			default -> '\uE008';
		};
	}
}
