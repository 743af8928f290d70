// Stand-in for the host (Minecraft): MatrixStack, kept to its vertical offset.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public final class class_4587 {
	private final Deque<Float> saved = new ArrayDeque<>();
	public float y;

	// push
	public void method_22903() {
		saved.push(y);
	}

	// translate
	public void method_46416(float x, float y, float z) {
		this.y += y;
	}

	// pop
	public void method_22909() {
		y = saved.pop();
	}
}
