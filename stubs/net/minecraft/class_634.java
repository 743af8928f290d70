// Stand-in for the host (Minecraft): ClientPlayNetworkHandler, the connection and its player list.
package net.minecraft;

import java.util.Collection;
import java.util.List;

public final class class_634 {
	private final List<class_640> players;

	public class_634(List<class_640> players) {
		this.players = players;
	}

	// getPlayerList
	public Collection<class_640> method_2880() {
		return players;
	}
}
