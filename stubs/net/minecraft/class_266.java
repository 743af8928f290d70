// Stand-in for the host (Minecraft): ScoreboardObjective, the one shown in the tab list.
package net.minecraft;

public final class class_266 {
}
