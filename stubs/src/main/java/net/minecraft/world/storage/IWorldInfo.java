// Stand-in for the host (Minecraft 1.16.5): world properties readable by every world.
package net.minecraft.world.storage;

public interface IWorldInfo {
    /** getGameTime */
    long func_82573_f();
}
