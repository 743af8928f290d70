// Stand-in for the host (Minecraft): Language, the translations of the game's chosen language
// (en_us unless set), read from each mod's assets/<mod id>/lang/<code>.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;

public final class class_2477 {
	private static class_2477 instance = select("en_us");
	private final Map<String, String> translations = new HashMap<>();

	// getInstance
	public static class_2477 method_10517() {
		return instance;
	}

	// get: the key itself when no translation has it
	public String method_48307(String key) {
		return translations.getOrDefault(key, key);
	}

	public static class_2477 select(String code) {
		class_2477 language = new class_2477();
		for (String mod : FabricLoader.getInstance().modIds()) {
			try (InputStream file = class_2477.class.getClassLoader().getResourceAsStream("assets/" + mod + "/lang/" + code + ".json")) {
				if (file != null)
					language.translations.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(file, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		}
		return instance = language;
	}
}
