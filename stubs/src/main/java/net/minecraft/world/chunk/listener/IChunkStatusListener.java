// Stand-in for the host (Minecraft 1.16.5): follows the spawn-area chunk loading of a world (nothing is generated here).
package net.minecraft.world.chunk.listener;

public interface IChunkStatusListener {
}
