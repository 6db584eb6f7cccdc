// Stand-in for the host (Minecraft 1.16.5): the 4x4x4-cell biome array of a chunk (4 x 4 x 64 cells).
package net.minecraft.world.biome;

import net.minecraft.util.IObjectIntIterable;

public class BiomeContainer {
    private static final int WIDTH = 4;
    private static final int HEIGHT = 64;
    /** BIOMES_SIZE */
    public static final int field_227049_a_ = WIDTH * WIDTH * HEIGHT;

    private final IObjectIntIterable<Biome> biomeRegistry;
    private final Biome[] biomes;

    public BiomeContainer(IObjectIntIterable<Biome> biomeRegistry, Biome[] biomes) {
        this.biomeRegistry = biomeRegistry;
        this.biomes = biomes;
    }

    /** getBiomeIds */
    public int[] func_227055_a_() {
        int[] ids = new int[this.biomes.length];
        for (int i = 0; i < this.biomes.length; ++i) {
            ids[i] = this.biomeRegistry.func_148757_b(this.biomes[i]);
        }
        return ids;
    }

    /** getNoiseBiome: x and z wrap within the chunk, y is clamped. */
    public Biome func_225526_b_(int x, int y, int z) {
        int cx = x & (WIDTH - 1);
        int cy = Math.max(0, Math.min(y, HEIGHT - 1));
        int cz = z & (WIDTH - 1);
        int index = (cy * WIDTH + cz) * WIDTH + cx;
        return this.biomes[index % this.biomes.length];
    }
}
