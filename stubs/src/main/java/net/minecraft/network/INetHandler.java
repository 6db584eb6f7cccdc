// Stand-in for the host (Minecraft 1.16.5): the side of a connection that handles packets.
package net.minecraft.network;

public interface INetHandler {
}
