// Stand-in for the host (Minecraft): InGameHud, which holds the chat.
package net.minecraft;

public final class class_329 {
	private final class_338 chat = new class_338();

	// getChatHud
	public class_338 method_1743() {
		return chat;
	}
}
