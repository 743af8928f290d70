// Stand-in for the host (Minecraft): Scoreboard.
package net.minecraft;

public final class class_269 {
}
