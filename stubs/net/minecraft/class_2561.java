// Stand-in for the host (Minecraft): Text, a chat component.
package net.minecraft;

public interface class_2561 {
	// literal
	static class_5250 method_43470(String text) {
		return new class_5250(text);
	}

	// empty
	static class_5250 method_43473() {
		return new class_5250("");
	}

	// copy
	class_5250 method_27661();

	String getString();
}
