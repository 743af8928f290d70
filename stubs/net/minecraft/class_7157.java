// Stand-in for the host (Minecraft): the registries a command may read; the mod reads none.
package net.minecraft;

public final class class_7157 {
}
