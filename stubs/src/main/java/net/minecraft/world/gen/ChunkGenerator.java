// Stand-in for the host (Minecraft 1.16.5): a chunk generator (biome provider and structure settings; no terrain is made here).
package net.minecraft.world.gen;

import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeContainer;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.settings.DimensionStructuresSettings;

public abstract class ChunkGenerator {
    protected final BiomeProvider field_235948_b_; // biomeProvider
    private final DimensionStructuresSettings field_235949_c_; // structureSettings

    public ChunkGenerator(BiomeProvider biomeProvider, DimensionStructuresSettings settings) {
        this.field_235948_b_ = biomeProvider;
        this.field_235949_c_ = settings;
    }

    /** getStructureSettings */
    public DimensionStructuresSettings func_235957_b_() {
        return this.field_235949_c_;
    }

    /** fillBiomes: fills the chunk's 4x4x64 biome cells from the biome provider. */
    public void func_242706_a(Registry<Biome> biomes, IChunk chunk) {
        int baseX = chunk.func_76632_l().field_77276_a << 2;
        int baseZ = chunk.func_76632_l().field_77275_b << 2;
        Biome[] cells = new Biome[BiomeContainer.field_227049_a_];
        for (int i = 0; i < cells.length; ++i) {
            int x = i & 3;
            int z = (i >> 2) & 3;
            int y = i >> 4;
            cells[i] = this.field_235948_b_.func_225526_b_(baseX + x, y, baseZ + z);
        }
        ((ChunkPrimer) chunk).func_225548_a_(new BiomeContainer(biomes, cells));
    }
}
