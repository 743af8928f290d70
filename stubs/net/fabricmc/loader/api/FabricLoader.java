// Stand-in for the host (Fabric Loader): the mods found by their fabric.mod.json on the class path,
// their entrypoints, and the game directory with its config/.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private final Map<String, JsonObject> mods = new LinkedHashMap<>();
	private Path gameDir = Path.of(".");

	private FabricLoader() {
		try {
			for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json")))
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
					mods.put(mod.get("id").getAsString(), mod);
				}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * Fabric Loader has no such setter; the real game directory is fixed at launch.
	 */
	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	public Set<String> modIds() {
		return mods.keySet();
	}

	public Optional<ModContainer> getModContainer(String id) {
		return Optional.ofNullable(mods.get(id)).map(mod -> () -> () -> mod.get("version")::getAsString);
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : mods.values()) {
			JsonObject declared = mod.getAsJsonObject("entrypoints");
			if (declared == null || !declared.has(key)) continue;
			for (JsonElement name : declared.getAsJsonArray(key)) {
				try {
					// Only a bare class name with a public no-argument constructor works here,
					// while Fabric Loader also accepts method or field references.
					entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
				} catch (ReflectiveOperationException exception) {
					throw new IllegalStateException("Entrypoint " + name + " could not be created", exception);
				}
			}
		}
		return entrypoints;
	}
}
