/*
 * Supplies a biome container that reports one biome everywhere: the first element of the array it
 * is given. The id array and the per-position lookup ignore coordinates, and the id array has
 * every entry set to the registry id of that biome.
 */
package soltavex.shaded.aquaapi.trident.world;

import net.minecraft.util.IObjectIntIterable;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeContainer;

public class TridentBiomeContainer extends BiomeContainer
{
    private final Biome[] biomes;
    private final IObjectIntIterable<Biome> biomeRegistry;
    private final int biomeCount;

    public TridentBiomeContainer(IObjectIntIterable<Biome> biomeRegistry, Biome[] biomes)
    {
        super(biomeRegistry, biomes);

        this.biomeRegistry = biomeRegistry;
        this.biomes = biomes;

        // Counts the registry's non-null entries, so null slots in the registry are skipped.
        int i = 0;
        for(Biome biome : biomeRegistry)
        {
            if (null != biome)
            {
                ++i;
            }
        }

        this.biomeCount = i;
    }

    @Override
    public int[] func_227055_a_()
    {
        int[] biomeIds = new int[BiomeContainer.field_227049_a_];

        // Every entry is the id of the single biome
        for(int i = 0; i < biomeIds.length; ++i)
        {
            // Requires biomes to have at least one element; an empty array throws
            // ArrayIndexOutOfBoundsException here and in the lookup below.
            biomeIds[i] = this.biomeRegistry.func_148757_b(biomes[0]);
        }

        return biomeIds;
    }

    @Override
    public Biome func_225526_b_(int x, int y, int z)
    {
        // x, y and z are ignored, so every position gets the same biome.
        return biomes[0];
    }
}
