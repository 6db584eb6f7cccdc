// Stand-in for the host (Minecraft 1.16.5): makes a chunk status listener for a spawn radius.
package net.minecraft.world.chunk.listener;

public interface IChunkStatusListenerFactory {
    IChunkStatusListener create(int radius);
}
