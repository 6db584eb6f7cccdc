// Stand-in for the host (Minecraft 1.16.5): the save's configuration (level name, generator settings, overworld info).
package net.minecraft.world.storage;

import net.minecraft.world.gen.settings.DimensionGeneratorSettings;

public interface IServerConfiguration {
    /** getWorldName */
    String func_71214_G();

    /** getDimensionGeneratorSettings */
    DimensionGeneratorSettings func_230418_z_();

    /** getServerWorldInfo */
    IServerWorldInfo func_230407_G_();
}
