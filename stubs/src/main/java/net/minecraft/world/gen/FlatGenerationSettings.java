// Stand-in for the host (Minecraft 1.16.5): the settings of a flat world (layers, biome, structures).
package net.minecraft.world.gen;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.gen.settings.DimensionStructuresSettings;

/**
 * Stores layers, flags and structure settings as given; unlike the real class, it builds no
 * block-state column from the layers.
 */
public class FlatGenerationSettings {
    private final Registry<Biome> biomeRegistry;
    private final DimensionStructuresSettings structureSettings;
    private final List<FlatLayerInfo> flatLayers;
    private final boolean features;
    private final boolean lakes;
    private final Supplier<Biome> biomeToUse;

    public FlatGenerationSettings(Registry<Biome> biomeRegistry, DimensionStructuresSettings structureSettings, List<FlatLayerInfo> flatLayers,
                                  boolean lakes, boolean features, Optional<Supplier<Biome>> biome) {
        this.biomeRegistry = biomeRegistry;
        this.structureSettings = structureSettings;
        this.flatLayers = flatLayers;
        this.lakes = lakes;
        this.features = features;
        this.biomeToUse = biome.orElse(() -> biomeRegistry.func_243576_d(Biomes.field_76772_c));
    }

    /** getBiome */
    public Biome func_82648_a() {
        return this.biomeToUse.get();
    }

    /** getStructureSettings */
    public DimensionStructuresSettings func_236943_d_() {
        return this.structureSettings;
    }

}
