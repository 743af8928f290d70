// Stand-in for the host (Minecraft): the camera's render state.
package net.minecraft;

public final class class_12075 {
}
