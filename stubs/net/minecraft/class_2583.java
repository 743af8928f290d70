// Stand-in for the host (Minecraft): Style, the colour, boldness and font of a text.
package net.minecraft;

public record class_2583(Integer color, boolean bold, class_11719 font) {
	static final class_2583 EMPTY = new class_2583(null, false, null);

	// withColor
	public class_2583 method_36139(int color) {
		return new class_2583(color, bold, font);
	}

	// withFont
	public class_2583 method_27704(class_11719 font) {
		return new class_2583(color, bold, font);
	}

	class_2583 with(class_124 formatting) {
		return formatting.color == null ? new class_2583(color, true, font) : new class_2583(formatting.color, bold, font);
	}
}
