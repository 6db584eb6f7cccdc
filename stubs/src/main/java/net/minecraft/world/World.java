// Stand-in for the host (Minecraft 1.16.5): a world: its registry key, info (name, time) and border.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.storage.IWorldInfo;

/**
 * Holds a world's registry key, info and border, and reads game time from the info; only the
 * overworld key is declared here, while the real class also has the nether and end keys.
 */
public abstract class World implements IWorld {
    /** OVERWORLD */
    public static final RegistryKey<World> field_234918_g_ = key("overworld");

    public final boolean field_72995_K; // isRemote
    protected final IWorldInfo field_72986_A; // worldInfo
    private final RegistryKey<World> dimension;
    private final WorldBorder worldBorder = new WorldBorder();

    protected World(IWorldInfo info, RegistryKey<World> dimension, boolean isRemote) {
        this.field_72986_A = info;
        this.dimension = dimension;
        this.field_72995_K = isRemote;
    }

    private static RegistryKey<World> key(String name) {
        return RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation(name));
    }

    /** getDimensionKey */
    public RegistryKey<World> func_234923_W_() {
        return this.dimension;
    }

    /** getWorldInfo */
    public IWorldInfo func_72912_H() {
        return this.field_72986_A;
    }

    /** getGameTime */
    public long func_82737_E() {
        return this.field_72986_A.func_82573_f();
    }

    /** getWorldBorder */
    public WorldBorder func_175723_af() {
        return this.worldBorder;
    }

    @Override
    public boolean func_201670_d() {
        return this.field_72995_K;
    }

    /** getServer */
    @Nullable
    public abstract MinecraftServer func_73046_m();

    /** addEntity */
    public abstract boolean func_217376_c(Entity entity);

    /** playSound: heard by players near the position, except the given player. */
    public abstract void func_184148_a(@Nullable PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category,
                                       float volume, float pitch);
}
