// Stand-in for the host (Minecraft): PlayerEntityRenderState, what a player's nameplate is drawn from.
package net.minecraft;

public class class_10055 {
	public class_2561 field_53337; // displayName
	public double field_53332; // squaredDistanceToCamera
	public class_2561 field_53525; // the score line under the name, which lifts the name a line
	public Object field_53338; // nameLabelPos
	public boolean field_62758; // label lifted by 10 pixels
	public boolean field_53334; // sneaking
	public int field_61820; // light
}
