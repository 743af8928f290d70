/*
 * Declares a lanmenia$-prefixed getter and setter for a class_2561 badge value.
 */
package net.lanmenia.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public interface NameplateStateAccess {
	class_2561 lanmenia$getBadge();
	void lanmenia$setBadge(class_2561 badge);
}
