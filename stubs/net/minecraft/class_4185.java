// Stand-in for the host (Minecraft): ButtonWidget with its label, bounds, active flag and press action.
package net.minecraft;

public class class_4185 {
	public boolean field_22763 = true; // active
	private class_2561 message;
	private final class_4241 onPress;
	public final int x, y, width, height;

	private class_4185(class_7840 builder) {
		message = builder.message;
		onPress = builder.onPress;
		x = builder.x;
		y = builder.y;
		width = builder.width;
		height = builder.height;
	}

	// builder
	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(message, onPress);
	}

	// setMessage
	public void method_25355(class_2561 message) {
		this.message = message;
	}

	// onPress, as a click on an active button runs it
	public void method_25306() {
		if (field_22763) onPress.onPress(this);
	}

	@Override
	public String toString() {
		return message + (field_22763 ? "" : " (inactive)");
	}

	// PressAction
	public interface class_4241 {
		void onPress(class_4185 button);
	}

	// Builder
	public static final class class_7840 {
		private final class_2561 message;
		private final class_4241 onPress;
		private int x, y, width, height;

		class_7840(class_2561 message, class_4241 onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		// dimensions
		public class_7840 method_46434(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		// build
		public class_4185 method_46431() {
			return new class_4185(this);
		}
	}
}
