/*
 * Picks between a German and an English string for UI text, returned as a plain String or as text.
 */
package net.lanmenia.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2477;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public final class UiText {
    private UiText() {
    }

    public static class_2561 t(String de, String en) {
        return class_2561.method_43470(raw(de, en));
    }

    public static String raw(String de, String en) {
        // Falls back to AUTO while the config is not loaded.
        String setting = LanmeNiaClient.CONFIG == null
                ? "AUTO" : LanmeNiaClient.CONFIG.language;
        // DE forces German; AUTO picks German only when the current language maps
        // lanmenia.language.code to de; any other setting gives English.
        boolean german = setting.equals("DE") || (setting.equals("AUTO")
                && "de".equals(class_2477.method_10517().method_48307("lanmenia.language.code")));
        return german ? de : en;
    }
}
