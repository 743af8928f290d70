// Stand-in for the host (Minecraft): where a style takes its glyphs from; class_11721 is a font.
package net.minecraft;

public interface class_11719 {
	record class_11721(class_2960 id) implements class_11719 {
		@Override
		public String toString() {
			return "font " + id;
		}
	}
}
