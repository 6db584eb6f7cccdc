// Stand-in for the host (Minecraft 1.16.5): a packet. In this host a packet is not encoded: the connection
// prints its toString() (one line per '\n' part).
package net.minecraft.network;

public interface IPacket<T extends INetHandler> {
}
