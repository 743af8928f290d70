// Stand-in for the host (Minecraft): PlayerListHud, the tab list; each row is printed with its bounds.
package net.minecraft;

public class class_355 {
	private final class_310 client;

	public class_355(class_310 client) {
		this.client = client;
	}

	// getPlayerName
	public class_2561 method_1918(class_640 entry) {
		return class_2561.method_43470(entry.method_2966().name());
	}

	// setVisible
	public void method_1921(boolean visible) {
	}

	// render
	public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
		int width = 150;
		int x = (scaledWindowWidth - width) / 2;
		int y = 10;
		for (class_640 entry : client.method_1562().method_2880()) {
			System.out.println("row " + x + "," + y + " " + width + "x8: " + method_1918(entry));
			method_1923(context, width, x, y, entry);
			y += 9;
		}
	}

	// renderLatencyIcon
	protected void method_1923(class_332 context, int width, int x, int y, class_640 entry) {
	}
}
