// Stand-in for the host (Minecraft): TextRenderer, which draws text; the draw context prints it instead.
package net.minecraft;

public final class class_327 {
}
