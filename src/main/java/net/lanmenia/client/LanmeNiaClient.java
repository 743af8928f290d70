/*
 * Sets up the client side: loads the config and creates the rank service, keeping both in static
 * fields that the screens read. It also registers a per-tick handler and a /lanmenia command that
 * opens the settings screen. Each tick reports the current server key to the config and, while
 * enabled, hands the tab-list player names to RANKS every 40 ticks.
 */
package net.lanmenia.client;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class LanmeNiaClient implements ClientModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("LanmeNia");
	/**
	 * Null until onInitializeClient runs. The screens and the tick handler assume it is set.
	 */
	public static ModConfig CONFIG;
	public static RankService RANKS;

	private int ticks;
	private int lifetimeTicks;

	@Override
	public void onInitializeClient() {
		CONFIG = ModConfig.load();
		RANKS = new RankService(CONFIG);

		ClientTickEvents.END_CLIENT_TICK.register(this::tick);
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
				dispatcher.register(ClientCommandManager.literal("lanmenia").executes(context -> {
					class_310 client = class_310.method_1551();
					// The screen that is open when the switch runs becomes the parent, so closing
					// the settings returns there.
					client.method_63588(() -> client.method_1507(new LanmeNiaConfigScreen(client.field_1755)));
					return 1;
				})));

		LOGGER.info("Stable Tiers rank display is ready.");
	}

	private void tick(class_310 client) {
		// One-time update check roughly ten seconds after startup
		if (++lifetimeTicks == 200) UpdateChecker.check();
		String serverKey = client.method_1542()
				? "singleplayer"
				: client.method_1558() == null ? "menu" : client.method_1558().field_3761;
		CONFIG.activateServer(serverKey);
		// The || short-circuits, so the counter only advances while enabled. activateServer above
		// still runs on every tick.
		if (!CONFIG.enabled || ++ticks < 40) return;
		// Reset before the connection check, so without a connection the next attempt waits
		// another 40 ticks.
		ticks = 0;
		if (client.method_1562() == null) return;
		List<String> names = client.method_1562().method_2880().stream().map(entry -> entry.method_2966().name()).toList();
		RANKS.refresh(names);
	}

	public static List<String> onlineNames() {
		class_310 client = class_310.method_1551();
		// Returns an empty list when not connected to a server.
		if (client.method_1562() == null) return List.of();
		return client.method_1562().method_2880().stream().map(entry -> entry.method_2966().name()).toList();
	}
}
