/*
 * Gives Mod Menu a factory for LanmeNiaConfigScreen; the constructor reference takes the parent
 * screen Mod Menu passes in.
 */
package net.lanmenia.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class LanmeNiaModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return LanmeNiaConfigScreen::new;
    }
}
