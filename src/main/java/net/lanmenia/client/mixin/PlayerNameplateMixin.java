/*
 * Adds rank badges to player nameplates in two steps. When a player's render state is updated, the
 * badge slot is cleared. Then, if the settings, the name filter, the distance limit and a rank
 * lookup all pass, the rank is either appended to the display name or stored as a separate badge
 * for ABOVE or BELOW placement. When the label is rendered, a stored badge is drawn as its own
 * line, shifted up or down from the name.
 */
package net.lanmenia.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_11890;
import net.minecraft.class_12075;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.lanmenia.client.NameplateStateAccess;
import net.lanmenia.client.RankText;
import net.lanmenia.client.LanmeNiaClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class PlayerNameplateMixin {
    @Inject(method = "method_62604(Lnet/minecraft/class_11890;Lnet/minecraft/class_10055;F)V", at = @At("RETURN"))
    private void lanmenia$decorateNameplate(class_11890 entity, class_10055 state, float tickDelta,
                                               CallbackInfo info) {
        var extra = (NameplateStateAccess) state;
        // Cleared before any check so an early return never leaves a badge from an earlier update.
        extra.lanmenia$setBadge(null);
        if (LanmeNiaClient.CONFIG == null || !LanmeNiaClient.CONFIG.enabled
                || !LanmeNiaClient.CONFIG.showAbovePlayers) return;
        if (!(entity instanceof class_1657 player)
                || state.field_53337 == null) return;
        String playerName = player.method_7334().name();
        var client = class_310.method_1551();
        String ownName = client.field_1724 == null ? "" : client.field_1724.method_7334().name();
        if (!LanmeNiaClient.CONFIG.shouldShow(playerName, ownName)) return;
        // Compared against the squared limit, so a distance setting of 32 allows up to 1024; the
        // double cast keeps the square from overflowing int.
        if (state.field_53332 > (double) LanmeNiaClient.CONFIG.nameplateDistance
                * LanmeNiaClient.CONFIG.nameplateDistance) return;
        LanmeNiaClient.RANKS.find(playerName).ifPresent(rank -> {
            String position = LanmeNiaClient.CONFIG.badgePosition;
            if (position.equals("ABOVE") || position.equals("BELOW")) {
                extra.lanmenia$setBadge(RankText.badge(rank));
            } else {
                // Any other position appends the rank to the name line itself.
                state.field_53337 = RankText.append(state.field_53337, rank);
            }
        });
    }

    @Inject(method = "method_4213(Lnet/minecraft/class_10055;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At("RETURN"))
    private void lanmenia$renderSeparateBadge(class_10055 state, class_4587 matrices,
                                                 class_11659 queue, class_12075 camera,
                                                 CallbackInfo info) {
        var badge = ((NameplateStateAccess) state).lanmenia$getBadge();
        if (badge == null) return;
        float lineHeight = 0.25875F;
        // ABOVE shifts up one line, or two when field_53525 is set (0.5175); BELOW shifts down one
        // line (-0.25875).
        float offset = LanmeNiaClient.CONFIG.badgePosition.equals("ABOVE")
                ? lineHeight * (state.field_53525 == null ? 1f : 2f)
                : -lineHeight;
        // Push and pop confine the offset to the badge alone.
        matrices.method_22903();
        matrices.method_46416(0f, offset, 0f);
        queue.method_73482(matrices, state.field_53338,
                state.field_62758 ? -10 : 0, badge, !state.field_53334,
                state.field_61820, state.field_53332, camera);
        matrices.method_22909();
    }
}
