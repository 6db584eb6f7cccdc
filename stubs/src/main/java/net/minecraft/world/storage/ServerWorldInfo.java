// Stand-in for the host (Minecraft 1.16.5): the level.dat data: level name, generator settings and the overworld's time.
package net.minecraft.world.storage;

import net.minecraft.world.gen.settings.DimensionGeneratorSettings;

/**
 * Keeps only level name, generator settings and game time; the real class also stores spawn,
 * weather and game rules.
 */
public class ServerWorldInfo implements IServerWorldInfo, IServerConfiguration {
    private final String worldName;
    private final DimensionGeneratorSettings generatorSettings;
    private volatile long gameTime;

    public ServerWorldInfo(String worldName, DimensionGeneratorSettings generatorSettings) {
        this.worldName = worldName;
        this.generatorSettings = generatorSettings;
    }

    @Override
    public String func_76065_j() {
        return this.worldName;
    }

    @Override
    public String func_71214_G() {
        return this.worldName;
    }

    @Override
    public long func_82573_f() {
        return this.gameTime;
    }

    @Override
    public void func_82572_b(long time) {
        this.gameTime = time;
    }

    @Override
    public DimensionGeneratorSettings func_230418_z_() {
        return this.generatorSettings;
    }

    @Override
    public IServerWorldInfo func_230407_G_() {
        return this;
    }
}
