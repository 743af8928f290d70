// Stand-in for the host (Minecraft): Screen, which keeps its buttons and draws them in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	private final class_2561 title;
	private final List<class_4185> buttons = new ArrayList<>();
	protected class_310 field_22787; // client
	public int field_22789; // width
	public int field_22790; // height
	protected class_327 field_22793; // textRenderer

	protected class_437(class_2561 title) {
		this.title = title;
	}

	// getTitle
	public class_2561 method_25440() {
		return title;
	}

	public List<class_4185> buttons() {
		return buttons;
	}

	// init
	public final void method_25423(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		method_41843();
	}

	protected void method_25426() {
	}

	// clearAndInit
	protected void method_41843() {
		buttons.clear();
		method_25426();
	}

	// addDrawableChild
	protected <T extends class_4185> T method_37063(T button) {
		buttons.add(button);
		return button;
	}

	// close
	public void method_25419() {
		field_22787.method_1507(null);
	}

	// render
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Prints each button, numbered from 1 as the click input counts them, instead of drawing
		// the screen as Minecraft does.
		for (int index = 0; index < buttons.size(); index++)
			System.out.println("[" + (index + 1) + "] " + buttons.get(index));
	}
}
