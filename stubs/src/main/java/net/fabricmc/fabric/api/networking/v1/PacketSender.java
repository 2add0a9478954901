// Stand-in for Fabric API's PacketSender: unused by the mod beyond being handed in.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Has no members, while Fabric API's PacketSender declares methods to create and send packets.
 */
public interface PacketSender {
}
