// Stand-in for the host (Minecraft): the render command queue; a submitted label is printed with its
// vertical offset instead of drawn.
package net.minecraft;

public final class class_11659 {
	// submitLabel
	public void method_73482(class_4587 matrices, Object position, int yOffset, class_2561 text, boolean notSneaking,
			int light, double squaredDistance, class_12075 camera) {
		System.out.println("label " + matrices.y + ": " + text + (notSneaking ? "" : " (sneaking)"));
	}
}
