/*
 * Extends the player tab list with rank badges, hover tooltips and profile links. Rank text is
 * appended to each name as the list asks for it. Each list render clears the row list at its start
 * and records every row's position as it is drawn. At its end it hit-tests the mouse against those
 * rows to show a tooltip and, on a fresh right press, open a profile page. Toggling the list's
 * visibility frees or captures the cursor so rows can be hovered.
 */
package net.lanmenia.client.mixin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;
import net.lanmenia.client.RankText;
import net.lanmenia.client.LanmeNiaClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public abstract class PlayerListHudMixin {
    /**
     * Holds rows from the current list render only; cleared at its head and filled per entry
     * before the hit test at its end.
     */
    @Unique private final List<LanmeNiaRow> lanmenia$rows = new ArrayList<>();
    /**
     * Right-button state from the previous frame, so a link opens only on the press edge.
     */
    @Unique private boolean lanmenia$rightDown;

    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void lanmenia$decorateTabName(class_640 entry, CallbackInfoReturnable<class_2561> info) {
        if (LanmeNiaClient.CONFIG == null || !LanmeNiaClient.CONFIG.enabled
                || !LanmeNiaClient.CONFIG.showInTab) return;
        var client = class_310.method_1551();
        String ownName = client.field_1724 == null ? "" : client.field_1724.method_7334().name();
        var user = entry.method_2966().name();
        if (!LanmeNiaClient.CONFIG.shouldShow(user, ownName)) return;
        // The name is returned unchanged when no rank is found.
        LanmeNiaClient.RANKS.find(user).ifPresent(rank ->
                info.setReturnValue(RankText.append(
                        info.getReturnValue(), rank, LanmeNiaClient.CONFIG.tabBadgePosition)));
    }

    @Inject(method = "method_1919", at = @At("HEAD"))
    private void lanmenia$beginRows(class_332 context, int scaledWindowWidth, class_269 scoreboard,
                                       class_266 objective, CallbackInfo info) {
        lanmenia$rows.clear();
    }

    @Inject(method = "method_1923", at = @At("HEAD"))
    private void lanmenia$captureRow(class_332 context, int width, int x, int y,
                                        class_640 entry, CallbackInfo info) {
        lanmenia$rows.add(new LanmeNiaRow(x, y, width, entry));
    }

    @Inject(method = "method_1919", at = @At("RETURN"))
    private void lanmenia$renderTooltip(class_332 context, int scaledWindowWidth, class_269 scoreboard,
                                           class_266 objective, CallbackInfo info) {
        if (!LanmeNiaClient.CONFIG.enabled || !LanmeNiaClient.CONFIG.tabTooltips) return;
        var client = class_310.method_1551();
        int mouseX = (int) client.field_1729.method_68879(client.method_22683());
        int mouseY = (int) client.field_1729.method_68883(client.method_22683());
        var hovered = lanmenia$rows.stream()
                .filter(row -> row.contains(mouseX, mouseY)).findFirst().orElse(null);
        boolean right = client.field_1729.method_1609();
        if (hovered != null) {
            LanmeNiaClient.RANKS.find(hovered.entry().method_2966().name()).ifPresent(profile -> {
                context.method_51434(client.field_1772, RankText.tooltip(profile), mouseX, mouseY);
                // Open the profile page once per right-button press
                if (LanmeNiaClient.CONFIG.profileLinks && right && !lanmenia$rightDown) {
                    // Encodes the name for the query string, so a space becomes +.
                    var ign = URLEncoder.encode(profile.ign(), StandardCharsets.UTF_8);
                    class_156.method_668().method_670(
                            "https://rankings.example/profile?user=" + ign);
                }
            });
        }
        // Updated even when nothing is hovered, so moving onto a row with the button already held
        // does not open a link.
        lanmenia$rightDown = right;
    }

    @Inject(method = "method_1921", at = @At("RETURN"))
    private void lanmenia$interactiveTab(boolean visible, CallbackInfo info) {
        var client = class_310.method_1551();
        // Skipped while a screen is open, so that screen's cursor state is left unchanged.
        if (!LanmeNiaClient.CONFIG.interactiveTab || client.field_1755 != null) return;
        if (visible) client.field_1729.method_1610();
        else {
            // Clears the press memory so the first right press after reopening counts as new.
            lanmenia$rightDown = false;
            client.field_1729.method_1612();
        }
    }

    @Unique
    @Environment(EnvType.CLIENT)
    private record LanmeNiaRow(int x, int y, int width, class_640 entry) {
        boolean contains(int pointX, int pointY) {
            // Edges are inclusive and the hit box is 8 pixels tall: a row at x 100, width 80, y 20
            // accepts x 100 to 180 and y 20 to 28.
            return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + 8;
        }
    }
}
