// Stand-in for the host (Minecraft): DrawContext; a drawn text or tooltip is printed, fills are not.
package net.minecraft;

import java.util.List;

public final class class_332 {
	// fill
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	// drawCenteredTextWithShadow
	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		System.out.println("text: " + text);
	}

	// drawTooltip
	public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
		lines.forEach(line -> System.out.println("tooltip: " + line));
	}
}
