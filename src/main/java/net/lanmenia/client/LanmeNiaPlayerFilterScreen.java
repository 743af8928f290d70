/*
 * Lets the user cycle the global player filter and per-player states for the names LanmeNiaClient
 * reports online. Each setup pass re-reads the names and sorts them case-insensitively. It lays
 * out up to twelve player buttons in two columns for the current page, and adds filter, paging and
 * Done buttons. method_41843 repeats that pass after a filter or page change, while a player click
 * only relabels its own button. Closing saves the config and returns to the parent screen.
 */
package net.lanmenia.client;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class LanmeNiaPlayerFilterScreen extends class_437 {
    private final class_437 parent;
    /**
     * Survives re-runs of method_25426, so paging keeps its place; it is clamped there when the
     * list shrinks.
     */
    private int page;
    private List<String> players = List.of();

    public LanmeNiaPlayerFilterScreen(class_437 parent) {
        super(class_2561.method_43470("Stable Tiers Player Filters"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        players = LanmeNiaClient.onlineNames().stream()
                .sorted(Comparator.comparing(String::toLowerCase)).toList();
        // Two columns with a 10-pixel gap between them, each at most 200 wide; for a width of 330
        // this gives 150, with left at 10 and right at 170.
        int buttonWidth = Math.min(200, (field_22789 - 30) / 2);
        int left = field_22789 / 2 - buttonWidth - 5;
        int right = field_22789 / 2 + 5;
        int top = field_22790 / 2 - 70;
        method_37063(class_4185.method_46430(filterLabel(), button -> {
            // Passes the three filter values with the current one to LanmeNiaConfigScreen.next,
            // saves at once, and rebuilds so the label shows the new value.
            LanmeNiaClient.CONFIG.playerFilter = LanmeNiaConfigScreen.next(
                    new String[]{"ALL", "SELF", "FAVORITES"}, LanmeNiaClient.CONFIG.playerFilter);
            LanmeNiaClient.CONFIG.save();
            method_41843();
        }).method_46434(field_22789 / 2 - 105, top, 210, 20).method_46431());
        // Ceiling of size/12 with at least one page: 25 names give 3 pages, and no names still
        // give 1.
        int pages = Math.max(1, (players.size() + 11) / 12);
        // If names went offline and the old page is past the end, e.g. page 2 with 13 names, it
        // drops to page 1.
        page = Math.min(page, pages - 1);
        int start = page * 12;
        int end = Math.min(players.size(), start + 12);
        for (int i = start; i < end; i++) {
            String name = players.get(i);
            int slot = i - start;
            // Even slots go left and odd slots right, two per row, with rows 24 pixels apart; slot
            // 5 lands in the right column at top + 76.
            int x = slot % 2 == 0 ? left : right;
            int y = top + 28 + (slot / 2) * 24;
            method_37063(class_4185.method_46430(playerLabel(name), button -> {
                // Only this button's label is refreshed, so the page is not rebuilt on each click.
                LanmeNiaClient.CONFIG.cyclePlayerState(name);
                button.method_25355(playerLabel(name));
            }).method_46434(x, y, buttonWidth, 20).method_46431());
        }
        // The lambda re-checks the bound even though the button is also made inactive on the first
        // page.
        method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> {
            if (page > 0) { page--; method_41843(); }
        }).method_46434(left, top + 176, 45, 20).method_46431()).field_22763 = page > 0;
        // Placed so its right edge lines up with the right edge of the right column.
        method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> {
            if (page + 1 < pages) { page++; method_41843(); }
        }).method_46434(right + buttonWidth - 45, top + 176, 45, 20).method_46431()).field_22763 = page + 1 < pages;
        method_37063(class_4185.method_46430(UiText.t("Fertig", "Done"), button -> method_25419())
                .method_46434(field_22789 / 2 - 75, top + 176, 150, 20).method_46431());
    }

    private class_2561 filterLabel() {
        // Any value other than SELF or FAVORITES is shown as all players.
        String filter = switch (LanmeNiaClient.CONFIG.playerFilter) {
            case "SELF" -> UiText.raw("Nur ich", "Only me");
            case "FAVORITES" -> UiText.raw("Nur Favoriten", "Favorites only");
            default -> UiText.raw("Alle Spieler", "All players");
        };
        return UiText.t("Tier-Anzeige: ", "Tier display: ").method_27661()
                .method_10852(class_2561.method_43470(filter).method_27692(class_124.field_1065));
    }

    private class_2561 playerLabel(String name) {
        String state = LanmeNiaClient.CONFIG.playerState(name);
        // States other than FAVORITE and HIDDEN fall back to the plain marker and colour.
        var color = switch (state) {
            case "FAVORITE" -> class_124.field_1060;
            case "HIDDEN" -> class_124.field_1061;
            default -> class_124.field_1080;
        };
        String marker = switch (state) {
            case "FAVORITE" -> "★ ";
            case "HIDDEN" -> "✕ ";
            default -> "• ";
        };
        return class_2561.method_43470(marker + name).method_27692(color);
    }

    @Override
    public void method_25419() {
        // Saves on every exit path, including the Done button.
        LanmeNiaClient.CONFIG.save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xE610100E);
        // Panel half-width is capped at 222; at a width of 330 it is 160, so the panel spans 5 to
        // 325.
        int half = Math.min(222, field_22789 / 2 - 5);
        context.method_25294(field_22789 / 2 - half, field_22790 / 2 - 112, field_22789 / 2 + half,
                field_22790 / 2 + 128, 0xD91A1812);
        context.method_27534(field_22793, UiText.t("SPIELERFILTER", "PLAYER FILTERS").method_27661()
                        .method_27695(class_124.field_1065, class_124.field_1067), field_22789 / 2,
                field_22790 / 2 - 101, 0xFFFFFF);
        context.method_27534(field_22793, UiText.t(
                        "Klicken: normal → Favorit → versteckt",
                        "Click: normal → favorite → hidden")
                .method_27661().method_27692(class_124.field_1080), field_22789 / 2, field_22790 / 2 - 87, 0xFFFFFF);
        if (players.isEmpty()) {
            context.method_27534(field_22793, UiText.t("Keine Online-Spieler", "No online players"),
                    field_22789 / 2, field_22790 / 2, 0xAAAAAA);
        }
        // Called last so the buttons are drawn over the backdrop and panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
