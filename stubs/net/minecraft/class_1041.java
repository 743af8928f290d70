// Stand-in for the host (Minecraft): Window, the game's window.
package net.minecraft;

public final class class_1041 {
}
