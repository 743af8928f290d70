/*
 * Builds a second settings screen where each button press changes one client option in
 * LanmeNiaClient.CONFIG, saves the config and relabels every button from the current values. The
 * init step lays out thirteen option buttons, a refresh button and a back button in a two-column
 * grid. It calls updateLabels only at the end, because the buttons start with empty text and
 * updateLabels touches every field. Numeric and colour options step through fixed tables with
 * next, and the separator steps through ModConfig.SEPARATORS using the helper shared with
 * LanmeNiaConfigScreen. Boolean options simply flip, and closing saves again before returning to
 * the screen that opened this one.
 */
package net.lanmenia.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class LanmeNiaAdvancedScreen extends class_437 {
    /**
     * Choices for the three tier colours as packed RGB integers. A stored colour not in this table
     * makes the next press jump to the second entry.
     */
    private static final int[] COLORS = {0xFFAA00, 0xFFFF55, 0x55FF55, 0x55FFFF, 0x5555FF, 0xAA00AA, 0xFF55FF, 0xFFFFFF, 0xAAAAAA, 0xFF5555};
    /**
     * Nameplate distance steps in blocks. Pressing past the last entry wraps back to 16.
     */
    private static final int[] DISTANCES = {16, 32, 48, 64, 96, 128, 256};
    /**
     * Cache lifetime steps in minutes, cycled like the distances, so 60 is followed by 1.
     */
    private static final int[] CACHE = {1, 2, 5, 10, 15, 30, 60};

    /**
     * Screen shown again on close.
     */
    private final class_437 parent;
    /**
     * Kept as fields so updateLabels can rewrite their text after every change. All of them are
     * null until the init step assigns them.
     */
    private class_4185 htColor, mtColor, ltColor, separator, distance, cache, notifications, highlights, tooltips,
            interactive, profileLinks, serverProfiles, updateChecks, refresh;

    public LanmeNiaAdvancedScreen(class_437 parent) {
        super(class_2561.method_43470("Stable Tiers Advanced"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Column width is capped at 200 and otherwise splits the width minus 30 between two
        // columns. For a 300-wide window that gives 135, so the left column starts at 10 and the
        // right at 155, leaving a 10-pixel gap around the centre.
        int width = Math.min(200, (field_22789 - 30) / 2);
        int x = field_22789 / 2 - width - 5;
        int right = field_22789 / 2 + 5;
        // Rows are 24 apart: 20-high buttons plus a 4-pixel gap. With the back button at y + 174,
        // the block ends at height/2 + 116, just inside the panel drawn when rendering.
        int y = field_22790 / 2 - 78;

        htColor = button(x, y, width, () -> {
            LanmeNiaClient.CONFIG.htColor = next(COLORS, LanmeNiaClient.CONFIG.htColor);
            changed();
        });
        mtColor = button(right, y, width, () -> {
            LanmeNiaClient.CONFIG.mtColor = next(COLORS, LanmeNiaClient.CONFIG.mtColor);
            changed();
        });
        ltColor = button(x, y + 24, width, () -> {
            LanmeNiaClient.CONFIG.ltColor = next(COLORS, LanmeNiaClient.CONFIG.ltColor);
            changed();
        });
        separator = button(right, y + 24, width, () -> {
            LanmeNiaClient.CONFIG.separator = LanmeNiaConfigScreen.next(ModConfig.SEPARATORS.toArray(String[]::new), LanmeNiaClient.CONFIG.separator);
            changed();
        });
        distance = button(x, y + 48, width, () -> {
            LanmeNiaClient.CONFIG.nameplateDistance = next(DISTANCES, LanmeNiaClient.CONFIG.nameplateDistance);
            changed();
        });
        cache = button(right, y + 48, width, () -> {
            LanmeNiaClient.CONFIG.cacheMinutes = next(CACHE, LanmeNiaClient.CONFIG.cacheMinutes);
            changed();
        });
        notifications = button(x, y + 72, width, () -> {
            LanmeNiaClient.CONFIG.tierNotifications = !LanmeNiaClient.CONFIG.tierNotifications;
            changed();
        });
        highlights = button(right, y + 72, width, () -> {
            LanmeNiaClient.CONFIG.changeHighlights = !LanmeNiaClient.CONFIG.changeHighlights;
            changed();
        });
        tooltips = button(x, y + 96, width, () -> {
            LanmeNiaClient.CONFIG.tabTooltips = !LanmeNiaClient.CONFIG.tabTooltips;
            changed();
        });
        interactive = button(right, y + 96, width, () -> {
            LanmeNiaClient.CONFIG.interactiveTab = !LanmeNiaClient.CONFIG.interactiveTab;
            changed();
        });
        profileLinks = button(x, y + 120, width, () -> {
            LanmeNiaClient.CONFIG.profileLinks = !LanmeNiaClient.CONFIG.profileLinks;
            changed();
        });
        serverProfiles = button(right, y + 120, width, () -> {
            LanmeNiaClient.CONFIG.serverProfilesEnabled = !LanmeNiaClient.CONFIG.serverProfilesEnabled;
            changed();
        });
        updateChecks = button(x, y + 144, width, () -> {
            LanmeNiaClient.CONFIG.updateChecks = !LanmeNiaClient.CONFIG.updateChecks;
            changed();
        });
        // Asks RANKS to reload every currently listed player name. It changes no config value, so
        // it relabels without saving.
        refresh = button(right, y + 144, width, () -> {
            LanmeNiaClient.RANKS.forceRefresh(LanmeNiaClient.onlineNames());
            updateLabels();
        });
        method_37063(class_4185.method_46430(UiText.t("Zurück", "Back"), button -> method_25419()).method_46434(field_22789 / 2 - 105, y + 174, 210, 20).method_46431());
        updateLabels();
    }

    /**
     * Creates a 20-high button with empty text that runs action on press. It registers the button
     * with the screen and returns it so the caller can keep it in a field.
     */
    private class_4185 button(int x, int y, int width, Runnable action) {
        return method_37063(class_4185.method_46430(class_2561.method_43473(), button -> action.run()).method_46434(x, y, width, 20).method_46431());
    }

    /**
     * Shared tail of every option action: persist first, then relabel so the button shows the
     * value just saved.
     */
    private void changed() {
        LanmeNiaClient.CONFIG.save();
        updateLabels();
    }

    private void updateLabels() {
        htColor.method_25355(colorLabel("HT", LanmeNiaClient.CONFIG.htColor));
        mtColor.method_25355(colorLabel("MT", LanmeNiaClient.CONFIG.mtColor));
        ltColor.method_25355(colorLabel("LT", LanmeNiaClient.CONFIG.ltColor));
        // A lone space would be invisible on the button, so it is spelled out as a word. Other
        // separators are shown trimmed.
        String shown = LanmeNiaClient.CONFIG.separator.equals(" ") ? UiText.raw("Leerzeichen", "Space") : LanmeNiaClient.CONFIG.separator.trim();
        separator.method_25355(UiText.t("Trennzeichen: ", "Separator: ").method_27661()
                .method_10852(class_2561.method_43470(shown).method_27692(class_124.field_1054)));
        distance.method_25355(UiText.t("Nametag-Distanz: ", "Nameplate distance: ").method_27661()
                .method_10852(class_2561.method_43470(LanmeNiaClient.CONFIG.nameplateDistance + " blocks").method_27692(class_124.field_1075)));
        cache.method_25355(UiText.t("Cache: ", "Cache: ").method_27661()
                .method_10852(class_2561.method_43470(LanmeNiaClient.CONFIG.cacheMinutes + " min").method_27692(class_124.field_1075)));
        notifications.method_25355(LanmeNiaConfigScreen.toggle(UiText.raw("Tier-Meldungen", "Tier notifications"), LanmeNiaClient.CONFIG.tierNotifications));
        highlights.method_25355(LanmeNiaConfigScreen.toggle(UiText.raw("Änderungen markieren", "Change highlights"), LanmeNiaClient.CONFIG.changeHighlights));
        tooltips.method_25355(LanmeNiaConfigScreen.toggle(UiText.raw("Tab-Tooltips", "Tab tooltips"), LanmeNiaClient.CONFIG.tabTooltips));
        interactive.method_25355(LanmeNiaConfigScreen.toggle(UiText.raw("Interaktive Tabliste", "Interactive tab"), LanmeNiaClient.CONFIG.interactiveTab));
        profileLinks.method_25355(LanmeNiaConfigScreen.toggle(UiText.raw("Profil-Rechtsklick", "Profile right-click"), LanmeNiaClient.CONFIG.profileLinks));
        serverProfiles.method_25355(LanmeNiaConfigScreen.toggle(UiText.raw("Serverprofile", "Server profiles"), LanmeNiaClient.CONFIG.serverProfilesEnabled));
        updateChecks.method_25355(LanmeNiaConfigScreen.toggle(UiText.raw("Update-Hinweise", "Update checks"), LanmeNiaClient.CONFIG.updateChecks));
        // A value of 0 is taken to mean no ranks have been loaded yet, which selects the "Refresh
        // now" wording.
        long updated = LanmeNiaClient.RANKS.lastUpdated();
        refresh.method_25355(UiText.t(updated == 0 ? "Jetzt aktualisieren" : "Aktualisieren · zuletzt geladen",
                updated == 0 ? "Refresh now" : "Refresh · previously loaded"));
    }

    /**
     * Formats the colour as six upper-case hex digits with zero padding, so 0x55FF55 reads
     * "#55FF55". That text is drawn in the colour itself.
     */
    private class_2561 colorLabel(String name, int color) {
        return class_2561.method_43470(name + UiText.raw("-Farbe: ", " color: "))
                .method_10852(class_2561.method_43470(String.format("#%06X", color)).method_27694(style -> style.method_36139(color)));
    }

    // Cycles to the entry after current; an unknown value counts as the first entry.
    private static int next(int[] values, int current) {
        int index = 0;
        // The scan runs to the end, so if a value appears twice the later position wins. With no
        // match, index stays 0.
        for (int i = 0; i < values.length; i++) if (values[i] == current) index = i;
        // Example: DISTANCES with current 256 gives index 6, and (6 + 1) % 7 = 0 wraps to 16. A
        // current of 100 is not listed and yields 32.
        return values[(index + 1) % values.length];
    }

    /**
     * Saves again even though every change was already saved, then hands control back to the
     * parent screen when a client is present.
     */
    @Override public void method_25419() { LanmeNiaClient.CONFIG.save(); if (field_22787 != null) field_22787.method_1507(parent); }
    /**
     * Paints a full-screen backdrop, a centred panel up to 444 wide and the title. The superclass
     * is called last so the registered buttons draw over the panel.
     */
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xE610100E);
        int half = Math.min(222, field_22789 / 2 - 5);
        context.method_25294(field_22789 / 2 - half, field_22790 / 2 - 116, field_22789 / 2 + half, field_22790 / 2 + 118, 0xD91A1812);
        context.method_27534(field_22793, UiText.t("ERWEITERTE EINSTELLUNGEN", "ADVANCED SETTINGS").method_27661()
                .method_27695(class_124.field_1065, class_124.field_1067), field_22789 / 2, field_22790 / 2 - 105, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
