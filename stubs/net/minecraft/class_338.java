// Stand-in for the host (Minecraft): ChatHud; a line added to the chat is printed.
package net.minecraft;

public final class class_338 {
	// addMessage
	public void method_1812(class_2561 message) {
		System.out.println("chat: " + message);
	}
}
