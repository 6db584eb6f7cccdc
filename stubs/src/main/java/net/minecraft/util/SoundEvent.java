// Stand-in for the host (Minecraft 1.16.5): a sound, known by its id (e.g. minecraft:entity.player.levelup).
package net.minecraft.util;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class SoundEvent extends ForgeRegistryEntry<SoundEvent> {
    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) {
        this.name = name;
    }

    /** getName */
    public ResourceLocation func_187503_a() {
        return name;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
