// Stand-in for the host (Minecraft): Mouse, its scaled position, right button and cursor lock.
package net.minecraft;

public final class class_312 {
	public double x, y;
	public boolean rightButton;
	private boolean locked = true;

	// getScaledX
	public double method_68879(class_1041 window) {
		return x;
	}

	// getScaledY
	public double method_68883(class_1041 window) {
		return y;
	}

	// wasRightButtonClicked
	public boolean method_1609() {
		return rightButton;
	}

	// unlockCursor
	public void method_1610() {
		locked = false;
	}

	// lockCursor
	public void method_1612() {
		locked = true;
	}

	public boolean isCursorLocked() {
		return locked;
	}
}
