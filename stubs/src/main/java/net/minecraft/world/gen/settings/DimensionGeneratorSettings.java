// Stand-in for the host (Minecraft 1.16.5): seed, feature flags and the dimensions of the save.
package net.minecraft.world.gen.settings;

import net.minecraft.util.registry.SimpleRegistry;
import net.minecraft.world.Dimension;

public class DimensionGeneratorSettings {
    private final long seed;
    private final boolean generateFeatures;
    private final boolean bonusChest;
    private final SimpleRegistry<Dimension> dimensions;

    public DimensionGeneratorSettings(long seed, boolean generateFeatures, boolean bonusChest, SimpleRegistry<Dimension> dimensions) {
        this.seed = seed;
        this.generateFeatures = generateFeatures;
        this.bonusChest = bonusChest;
        this.dimensions = dimensions;
    }

    /** getSeed */
    public long func_236221_b_() {
        return this.seed;
    }

    /** func_236224_e_: the dimensions registry. */
    public SimpleRegistry<Dimension> func_236224_e_() {
        return this.dimensions;
    }

    /** isDebugWorld: only a debug chunk generator makes one, and this host has none. */
    public boolean func_236227_h_() {
        return false;
    }
}
