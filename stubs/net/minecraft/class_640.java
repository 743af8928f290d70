// Stand-in for the host (Minecraft): PlayerListEntry, a player in the tab list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public final class class_640 {
	private final GameProfile profile;

	public class_640(GameProfile profile) {
		this.profile = profile;
	}

	// getProfile
	public GameProfile method_2966() {
		return profile;
	}
}
