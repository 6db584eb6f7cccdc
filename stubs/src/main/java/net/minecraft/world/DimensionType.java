// Stand-in for the host (Minecraft 1.16.5): a kind of dimension (its properties are not modelled here).
package net.minecraft.world;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

public class DimensionType {
    /** OVERWORLD */
    public static final RegistryKey<DimensionType> field_235999_c_ = RegistryKey.func_240903_a_(Registry.field_239698_ad_, new ResourceLocation("overworld"));
}
