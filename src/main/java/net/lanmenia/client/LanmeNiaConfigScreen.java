/*
 * Main settings screen: eight option buttons in two columns, each changing one field of
 * LanmeNiaClient.CONFIG, saving it and relabelling all buttons through updateLabels. Further
 * buttons open the advanced and player-filter screens with this screen as parent, open a web page,
 * or close. Rendering draws a panel, the title and a live preview line from RankText above the
 * buttons. The static toggle and next helpers are shared with LanmeNiaAdvancedScreen.
 */
package net.lanmenia.client;

import java.util.Arrays;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class LanmeNiaConfigScreen extends class_437 {
    private final class_437 parent;
    private class_4185 enabledButton;
    private class_4185 languageButton;
    private class_4185 nameplateButton;
    private class_4185 gamemodeButton;
    private class_4185 positionButton;
    private class_4185 tabListButton;
    private class_4185 tabPositionButton;
    /**
     * All eight are null until the init step assigns them, which is why updateLabels runs only at
     * its end.
     */
    private class_4185 formatButton;

    public LanmeNiaConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Stable Tiers Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Same two-column layout as the advanced screen. For a 480-wide window, (480 - 30) / 2 =
        // 225 is capped to 200, giving x = 35 and right = 245.
        int buttonWidth = Math.min(200, (field_22789 - 30) / 2);
        int x = field_22789 / 2 - buttonWidth - 5;
        int right = field_22789 / 2 + 5;
        // Sits 20 lower than the advanced screen's grid, leaving room for the title and preview
        // lines drawn when rendering.
        int y = field_22790 / 2 - 58;

        enabledButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            LanmeNiaClient.CONFIG.enabled = !LanmeNiaClient.CONFIG.enabled;
            changed();
        }).method_46434(x, y, buttonWidth, 20).method_46431());

        languageButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            // Cycles AUTO, DE, EN and back to AUTO. A stored language outside these moves to DE.
            LanmeNiaClient.CONFIG.language = next(
                    new String[]{"AUTO", "DE", "EN"},
                    LanmeNiaClient.CONFIG.language);
            changed();
        }).method_46434(right, y, buttonWidth, 20).method_46431());

        nameplateButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            LanmeNiaClient.CONFIG.showAbovePlayers = !LanmeNiaClient.CONFIG.showAbovePlayers;
            changed();
        }).method_46434(x, y + 24, buttonWidth, 20).method_46431());

        positionButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            // Cycles LEFT, RIGHT, ABOVE, BELOW. The label code shows any other value as Right.
            LanmeNiaClient.CONFIG.badgePosition = next(new String[]{"LEFT", "RIGHT", "ABOVE", "BELOW"},
                    LanmeNiaClient.CONFIG.badgePosition);
            changed();
        }).method_46434(right, y + 24, buttonWidth, 20).method_46431());

        tabListButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            LanmeNiaClient.CONFIG.showInTab = !LanmeNiaClient.CONFIG.showInTab;
            changed();
        }).method_46434(x, y + 48, buttonWidth, 20).method_46431());

        tabPositionButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            // Any value other than LEFT, including an unexpected one, becomes LEFT on the next
            // press.
            LanmeNiaClient.CONFIG.tabBadgePosition = LanmeNiaClient.CONFIG.tabBadgePosition.equals("LEFT") ? "RIGHT" : "LEFT";
            changed();
        }).method_46434(right, y + 48, buttonWidth, 20).method_46431());

        gamemodeButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            // Converted to an array on each press, so the cycle follows whatever
            // ModConfig.GAMEMODES holds at that moment.
            LanmeNiaClient.CONFIG.gamemode = next(
                    ModConfig.GAMEMODES.toArray(String[]::new),
                    LanmeNiaClient.CONFIG.gamemode);
            changed();
        }).method_46434(x, y + 72, buttonWidth, 20).method_46431());

        formatButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            LanmeNiaClient.CONFIG.displayFormat = next(
                    ModConfig.DISPLAY_FORMATS.toArray(String[]::new),
                    LanmeNiaClient.CONFIG.displayFormat);
            changed();
        }).method_46434(right, y + 72, buttonWidth, 20).method_46431());

        // These navigation buttons are not kept in fields because their labels never change.
        method_37063(class_4185.method_46430(UiText.t("Erweiterte Einstellungen", "Advanced settings"),
                button -> field_22787.method_1507(new LanmeNiaAdvancedScreen(this))).method_46434(x, y + 96, buttonWidth, 20).method_46431());
        method_37063(class_4185.method_46430(UiText.t("Spielerfilter", "Player filters"),
                button -> field_22787.method_1507(new LanmeNiaPlayerFilterScreen(this))).method_46434(right, y + 96, buttonWidth, 20).method_46431());
        method_37063(class_4185.method_46430(UiText.t("Testing-Website öffnen", "Open testing website"),
                button -> class_156.method_668().method_670("https://testing-site.example")).method_46434(x, y + 120, buttonWidth, 20).method_46431());
        // Done goes through the close method, so it saves and returns to the parent.
        method_37063(class_4185.method_46430(UiText.t("Fertig", "Done"), button -> method_25419())
                .method_46434(right, y + 120, buttonWidth, 20).method_46431());

        updateLabels();
    }

    /**
     * Persist first, then relabel from the saved values.
     */
    private void changed() {
        LanmeNiaClient.CONFIG.save();
        updateLabels();
    }

    private void updateLabels() {
        enabledButton.method_25355(toggle(UiText.raw("Stable Tiers", "Stable Tiers"), LanmeNiaClient.CONFIG.enabled));
        // The language code is shown as stored, e.g. "Language: DE".
        languageButton.method_25355(UiText.t("Sprache: " + LanmeNiaClient.CONFIG.language, "Language: " + LanmeNiaClient.CONFIG.language));
        nameplateButton.method_25355(toggle(UiText.raw("Über Spielern", "Above players"), LanmeNiaClient.CONFIG.showAbovePlayers));
        // Unmatched positions fall into the Right label, matching the RIGHT entry of the cycle.
        String position = switch (LanmeNiaClient.CONFIG.badgePosition) {
            case "LEFT" -> UiText.raw("Links", "Left");
            case "ABOVE" -> UiText.raw("Über Name", "Above name");
            case "BELOW" -> UiText.raw("Unter Name", "Below name");
            default -> UiText.raw("Rechts", "Right");
        };
        positionButton.method_25355(UiText.t("Nametag: ", "Nameplate: ").method_27661().method_10852(class_2561.method_43470(position).method_27692(class_124.field_1054)));
        tabListButton.method_25355(toggle(UiText.raw("In Tabliste", "In tab list"), LanmeNiaClient.CONFIG.showInTab));
        // Only an exact RIGHT shows as Right; anything else is labelled Left.
        tabPositionButton.method_25355(UiText.t("Tab-Position: ", "Tab position: ").method_27661()
                .method_10852(class_2561.method_43470(LanmeNiaClient.CONFIG.tabBadgePosition.equals("RIGHT")
                        ? UiText.raw("Rechts", "Right") : UiText.raw("Links", "Left"))
                        .method_27692(class_124.field_1054)));
        String mode = LanmeNiaClient.CONFIG.gamemode;
        // Unknown modes are shown capitalised with dashes replaced by spaces
        String prettyMode = switch (mode) {
            case "all" -> UiText.raw("Alle Tiers", "All tiers");
            case "best" -> UiText.raw("Bester Tier", "Highest tier");
            case "top3" -> "Top 3";
            // For example, a mode stored as "some-mode" appears as "Some mode".
            default -> mode.substring(0, 1).toUpperCase(Locale.ROOT) + mode.substring(1).replace('-', ' ');
        };
        gamemodeButton.method_25355(UiText.t("Anzeige: ", "Shown tiers: ").method_27661()
                .method_10852(class_2561.method_43470(prettyMode).method_27692(class_124.field_1065)));
        // Unknown formats fall back to the combined icon-and-tier label.
        String format = switch (LanmeNiaClient.CONFIG.displayFormat) {
            case "ICON_ONLY" -> UiText.raw("Nur Icon", "Icon only");
            case "TIER_ONLY" -> UiText.raw("Nur Tier", "Tier only");
            default -> UiText.raw("Icon + Tier", "Icon + tier");
        };
        formatButton.method_25355(UiText.t("Format: ", "Format: ").method_27661()
                .method_10852(class_2561.method_43470(format).method_27692(class_124.field_1075)));
    }

    /**
     * Builds "label: ON" or "label: OFF" with the state word in one of two formatting colours. It
     * is package-private so the advanced screen can reuse it.
     */
    static class_2561 toggle(String label, boolean value) {
        return class_2561.method_43470(label + ": ")
                .method_10852(class_2561.method_43470(value ? "ON" : "OFF")
                        .method_27692(value ? class_124.field_1060 : class_124.field_1061));
    }

    // Cycles to the entry after current; an unknown value counts as the first entry.
    static String next(String[] values, String current) {
        // indexOf returns -1 when current is absent or null, and Math.max turns that into 0, so
        // the result is the second entry. Example: {"AUTO","DE","EN"} with "EN" gives index 2, and
        // (2 + 1) % 3 = 0 leads back to AUTO.
        int index = Arrays.asList(values).indexOf(current);
        return values[(Math.max(index, 0) + 1) % values.length];
    }

    @Override
    public void method_25419() {
        // Saves even though each change was already saved, then returns to the parent only when a
        // client is present.
        LanmeNiaClient.CONFIG.save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
        // Darkens the whole screen, then draws a panel up to 444 wide from height/2 - 123 to
        // height/2 + 92. That panel encloses the button grid, which ends at height/2 + 82.
        context.method_25294(0, 0, field_22789, field_22790, 0xE610100E);
        int panelHalfWidth = Math.min(222, field_22789 / 2 - 5);
        context.method_25294(field_22789 / 2 - panelHalfWidth, field_22790 / 2 - 123,
                field_22789 / 2 + panelHalfWidth, field_22790 / 2 + 92, 0xD91A1812);
        context.method_27534(field_22793,
                class_2561.method_43470("STABLE TIERS").method_27695(class_124.field_1065, class_124.field_1067),
                field_22789 / 2, field_22790 / 2 - 111, 0xFFFFFF);
        context.method_27534(field_22793,
                UiText.t("Live-Vorschau", "Live preview").method_27661().method_27692(class_124.field_1080), field_22789 / 2, field_22790 / 2 - 96, 0xFFFFFF);
        // Drawn every frame, so the preview reflects a changed setting straight away.
        context.method_27534(field_22793, RankText.preview(), field_22789 / 2, field_22790 / 2 - 82, 0xFFFFFF);
        // Called last so the buttons draw over the panel and text.
        super.method_25394(context, mouseX, mouseY, tickDelta);
    }
}
