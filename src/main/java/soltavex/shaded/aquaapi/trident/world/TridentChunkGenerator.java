/*
 * Flat chunk generator that reports an empty structure settings object and gives each chunk a
 * TridentBiomeContainer holding only the biome taken from its flat settings.
 */
package soltavex.shaded.aquaapi.trident.world;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.FlatChunkGenerator;
import net.minecraft.world.gen.FlatGenerationSettings;
import net.minecraft.world.gen.settings.DimensionStructuresSettings;

public class TridentChunkGenerator extends FlatChunkGenerator
{
    /**
     * Built once per generator, with Optional.empty() and an empty map, and returned unchanged by
     * each call below.
     */
    private final DimensionStructuresSettings structures = new DimensionStructuresSettings(Optional.empty(), ImmutableMap.of());

    public TridentChunkGenerator(FlatGenerationSettings settings)
    {
        super(settings);
    }

    @Override
    public DimensionStructuresSettings func_235957_b_()
    {
        return this.structures;
    }

    /**
     * The cast assumes every chunk passed in is a ChunkPrimer; any other IChunk throws
     * ClassCastException.
     */
    @Override
    public void func_242706_a(Registry<Biome> biomes, IChunk chunk)
    {
        ((ChunkPrimer) chunk).func_225548_a_(new TridentBiomeContainer(biomes, new Biome[] {this.func_236073_g_().func_82648_a()}));
    }

}
