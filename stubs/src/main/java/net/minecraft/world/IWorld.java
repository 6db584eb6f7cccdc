// Stand-in for the host (Minecraft 1.16.5): the common view of a world (what Forge's world events carry).
package net.minecraft.world;

public interface IWorld {
    /** isRemote: false on the server. */
    boolean func_201670_d();
}
