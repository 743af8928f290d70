// Stand-in for the host (Minecraft): MinecraftClient, the game's state that the mod reads and the
// queue of tasks that runs on the client thread.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class class_310 {
	private static class_310 instance;
	public class_437 field_1755; // currentScreen
	public final class_329 field_1705 = new class_329(); // inGameHud
	public class_1657 field_1724; // player
	public final class_312 field_1729 = new class_312(); // mouse
	public final class_327 field_1772 = new class_327(); // textRenderer
	private final class_1041 window = new class_1041();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	public class_634 networkHandler;
	public class_642 serverEntry;
	public boolean singleplayer;

	public class_310() {
		instance = this;
	}

	// getInstance
	public static class_310 method_1551() {
		return instance;
	}

	// setScreen
	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen == null) field_1729.method_1612();
		else {
			field_1729.method_1610();
			screen.method_25423(this, 427, 240);
		}
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	// send
	public void method_63588(Runnable task) {
		tasks.add(task);
	}

	public void runTasks() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
	}

	// isIntegratedServerRunning
	public boolean method_1542() {
		return singleplayer;
	}

	// getCurrentServerEntry
	public class_642 method_1558() {
		return serverEntry;
	}

	// getNetworkHandler
	public class_634 method_1562() {
		return networkHandler;
	}

	// getWindow
	public class_1041 method_22683() {
		return window;
	}
}
