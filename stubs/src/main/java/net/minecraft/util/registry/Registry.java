// Stand-in for the host (Minecraft 1.16.5): a registry of values by key and int id; only the registry keys the code names.
package net.minecraft.util.registry;

import javax.annotation.Nullable;

import net.minecraft.util.IObjectIntIterable;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.Dimension;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;

public abstract class Registry<T> implements IObjectIntIterable<T> {
    /** DIMENSION_TYPE_KEY */
    public static final RegistryKey<Registry<DimensionType>> field_239698_ad_ = func_239741_a_("dimension_type");
    /** WORLD_KEY */
    public static final RegistryKey<Registry<World>> field_239699_ae_ = func_239741_a_("dimension");
    /** DIMENSION_KEY (same location as WORLD_KEY, as in the host) */
    public static final RegistryKey<Registry<Dimension>> field_239700_af_ = func_239741_a_("dimension");
    /** BIOME_KEY */
    public static final RegistryKey<Registry<Biome>> field_239720_u_ = func_239741_a_("worldgen/biome");

    private final RegistryKey<? extends Registry<T>> registryKey;

    protected Registry(RegistryKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
    }

    private static <T> RegistryKey<Registry<T>> func_239741_a_(String name) {
        return RegistryKey.func_240904_a_(new ResourceLocation(name));
    }

    /** getValueForKey: null when absent. */
    @Nullable
    public abstract T func_230516_a_(@Nullable RegistryKey<T> key);

    /** getOrThrow */
    public T func_243576_d(RegistryKey<T> key) {
        T value = this.func_230516_a_(key);
        if (value == null) {
            throw new IllegalStateException("Missing: " + key);
        }
        return value;
    }

    @Override
    public String toString() {
        return "Registry[" + this.registryKey + "]";
    }
}
