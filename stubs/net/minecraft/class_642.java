// Stand-in for the host (Minecraft): ServerInfo, the server joined.
package net.minecraft;

public final class class_642 {
	public final String field_3761; // address

	public class_642(String address) {
		field_3761 = address;
	}
}
