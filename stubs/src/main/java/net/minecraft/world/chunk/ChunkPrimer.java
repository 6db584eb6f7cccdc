// Stand-in for the host (Minecraft 1.16.5): a chunk being generated.
package net.minecraft.world.chunk;

import javax.annotation.Nullable;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.biome.BiomeContainer;

/**
 * Keeps only position and biomes; the real primer also holds block sections and heightmaps.
 */
public class ChunkPrimer implements IChunk {
    private final ChunkPos pos;
    @Nullable
    private BiomeContainer biomes;

    public ChunkPrimer(ChunkPos pos) {
        this.pos = pos;
    }

    @Override
    public ChunkPos func_76632_l() {
        return this.pos;
    }

    /** setBiomes */
    public void func_225548_a_(BiomeContainer biomes) {
        this.biomes = biomes;
    }
}
