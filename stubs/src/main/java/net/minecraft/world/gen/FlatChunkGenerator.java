// Stand-in for the host (Minecraft 1.16.5): the generator of flat worlds (one biome, its settings' layers).
package net.minecraft.world.gen;

import net.minecraft.world.biome.provider.SingleBiomeProvider;

public class FlatChunkGenerator extends ChunkGenerator {
    private final FlatGenerationSettings field_236070_e_; // generatorSettings

    public FlatChunkGenerator(FlatGenerationSettings settings) {
        super(new SingleBiomeProvider(settings.func_82648_a()), settings.func_236943_d_());
        this.field_236070_e_ = settings;
    }

    /** getSettings */
    public FlatGenerationSettings func_236073_g_() {
        return this.field_236070_e_;
    }
}
