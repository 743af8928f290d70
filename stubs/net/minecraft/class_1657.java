// Stand-in for the host (Minecraft): PlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_11890 {
	private final GameProfile profile;

	public class_1657(GameProfile profile) {
		this.profile = profile;
	}

	// getGameProfile
	public GameProfile method_7334() {
		return profile;
	}
}
