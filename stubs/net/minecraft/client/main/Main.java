// Stand-in for the host (Minecraft): the game client. It runs the mods' client entrypoints, then
// takes typed commands from standard input, one a line, and prints what a player would see.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1007;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1657;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_7157;

public final class Main {
	public static void main(String[] args) throws Exception {
		FabricLoader loader = FabricLoader.getInstance();
		int gameDir = Arrays.asList(args).indexOf("--gameDir");
		if (gameDir >= 0) loader.setGameDir(Path.of(args[gameDir + 1]));
		class_310 client = new class_310();
		// Only the client entrypoints run here, whereas Fabric Loader runs the main entrypoints
		// first and then the client ones.
		loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
		// Command registration fires once here, at start-up and with no connection, whereas Fabric
		// API fires it when a server sends its command tree.
		ClientCommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, new class_7157()));
		class_355 tabList = new class_355(client);
		class_1007 playerRenderer = new class_1007();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null; ) {
			line = line.trim();
			String[] words = line.split("\\s+");
			System.out.println("> " + line);
			try {
				switch (words[0]) {
					case "join" -> connect(client, new class_642(words[1]), false, Arrays.asList(words).subList(2, words.length));
					case "singleplayer" -> connect(client, null, true, List.of(words[1]));
					case "leave" -> connect(client, null, false, List.of());
					case "tick" -> {
						for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
							Thread.sleep(50);
							client.runTasks();
							ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
						}
					}
					case "command" -> dispatcher.execute(line.substring("command".length()), new FabricClientCommandSource() {});
					case "modmenu" -> loader.getEntrypoints("modmenu", ModMenuApi.class).forEach(api -> client.method_1507(
							api.getModConfigScreenFactory().create(new class_437(class_2561.method_43470("Mods")) {})));
					case "screen" -> {
						System.out.println(client.field_1755 == null ? "no screen" : "screen: " + client.field_1755.method_25440());
						if (client.field_1755 != null) client.field_1755.method_25394(new class_332(), 0, 0, 0);
					}
					case "click" -> client.field_1755.buttons().get(Integer.parseInt(words[1]) - 1).method_25306();
					case "close" -> client.field_1755.method_25419();
					case "tab" -> {
						client.field_1729.x = Double.parseDouble(words[1]);
						client.field_1729.y = Double.parseDouble(words[2]);
						client.field_1729.rightButton = words.length > 3 && words[3].equals("right");
						tabList.method_1921(true);
						// The tab list is drawn for a fixed width of 427, the same width setScreen
						// gives screens, with no scoreboard or objective, unlike the game, which
						// passes the real ones.
						if (client.method_1562() != null) tabList.method_1919(new class_332(), 427, null, null);
					}
					case "tabhide" -> tabList.method_1921(false);
					case "nameplate" -> {
						class_1657 player = new class_1657(new GameProfile(words[1]));
						player.squaredDistance = Math.pow(Double.parseDouble(words[2]), 2);
						player.sneaking = words.length > 3 && words[3].equals("sneaking");
						class_10055 state = new class_10055();
						playerRenderer.method_62604(player, state, 0);
						playerRenderer.method_4213(state, new class_4587(), new class_11659(), new class_12075());
					}
					case "lang" -> class_2477.select(words[1]);
					default -> System.out.println("unknown input");
				}
				if (words[0].startsWith("tab")) System.out.println("cursor: " + (client.field_1729.isCursorLocked() ? "locked" : "free"));
			} catch (RuntimeException exception) {
				System.out.println("error: " + exception);
			}
			client.runTasks();
		}
		System.exit(0);
	}

	private static void connect(class_310 client, class_642 server, boolean singleplayer, List<String> names) {
		client.serverEntry = server;
		client.singleplayer = singleplayer;
		client.field_1724 = names.isEmpty() ? null : new class_1657(new GameProfile(names.get(0)));
		client.networkHandler = names.isEmpty() ? null : new class_634(names.stream().map(name -> new class_640(new GameProfile(name))).toList());
	}
}
