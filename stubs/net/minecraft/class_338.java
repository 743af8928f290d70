// Stand-in for the host (Minecraft): ChatHud; it keeps the lines added to the chat and prints them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_338 {
	public final List<class_2561> messages = new ArrayList<>();

	// addMessage
	public void method_1812(class_2561 message) {
		messages.add(message);
		System.out.println("chat: " + message);
	}
}
