// Stand-in for the host (Minecraft): an entity shaped like a player, where the camera sees it.
package net.minecraft;

public abstract class class_11890 {
	public double squaredDistance;
	public boolean sneaking;
}
