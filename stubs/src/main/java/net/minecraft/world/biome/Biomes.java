// Stand-in for the host (Minecraft 1.16.5): keys of the vanilla biomes the code uses (the server registers them).
package net.minecraft.world.biome;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

public abstract class Biomes {
    /** PLAINS */
    public static final RegistryKey<Biome> field_76772_c = key("plains");
    /** DESERT */
    public static final RegistryKey<Biome> field_76769_d = key("desert");

    private static RegistryKey<Biome> key(String name) {
        return RegistryKey.func_240903_a_(Registry.field_239720_u_, new ResourceLocation(name));
    }
}
