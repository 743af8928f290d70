// Stand-in for the host (Fabric API): who runs a client command.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
