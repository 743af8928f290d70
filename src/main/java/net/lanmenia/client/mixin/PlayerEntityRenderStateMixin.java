/*
 * Adds a badge text slot to the player render state through NameplateStateAccess, so
 * PlayerNameplateMixin can fill it while updating the state and read it back when drawing.
 */
package net.lanmenia.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_2561;
import net.lanmenia.client.NameplateStateAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_10055.class)
public abstract class PlayerEntityRenderStateMixin implements NameplateStateAccess {
    @Unique
    private class_2561 lanmenia$badge;

    @Override
    public class_2561 lanmenia$getBadge() {
        return lanmenia$badge;
    }

    @Override
    public void lanmenia$setBadge(class_2561 badge) {
        lanmenia$badge = badge;
    }
}
