// Stand-in for the host (Minecraft 1.16.5): a chunk (only its position and biomes here).
package net.minecraft.world.chunk;

import javax.annotation.Nullable;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.biome.BiomeContainer;

public interface IChunk {
    /** getPos */
    ChunkPos func_76632_l();

}
