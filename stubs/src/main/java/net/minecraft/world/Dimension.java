// Stand-in for the host (Minecraft 1.16.5): a dimension = a dimension type and a chunk generator.
package net.minecraft.world;

import java.util.function.Supplier;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.gen.ChunkGenerator;

/**
 * Only the overworld key is declared here; the real class also declares nether and end keys.
 */
public final class Dimension {
    /** OVERWORLD */
    public static final RegistryKey<Dimension> field_236053_b_ = RegistryKey.func_240903_a_(Registry.field_239700_af_, new ResourceLocation("overworld"));

    private final Supplier<DimensionType> dimensionTypeSupplier;
    private final ChunkGenerator chunkGenerator;

    public Dimension(Supplier<DimensionType> dimensionTypeSupplier, ChunkGenerator chunkGenerator) {
        this.dimensionTypeSupplier = dimensionTypeSupplier;
        this.chunkGenerator = chunkGenerator;
    }

    /** getDimensionType */
    public DimensionType func_236063_b_() {
        return this.dimensionTypeSupplier.get();
    }

    /** getChunkGenerator */
    public ChunkGenerator func_236064_c_() {
        return this.chunkGenerator;
    }
}
