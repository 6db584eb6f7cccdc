// Stand-in for the host (Minecraft 1.16.5): gives the biome at a biome-cell position.
package net.minecraft.world.biome.provider;

import net.minecraft.world.biome.Biome;

public abstract class BiomeProvider {
    /** getNoiseBiome */
    public abstract Biome func_225526_b_(int x, int y, int z);
}
