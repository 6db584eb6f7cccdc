// Stand-in for the host (Minecraft 1.16.5): world properties of a server world.
package net.minecraft.world.storage;

public interface IServerWorldInfo extends IWorldInfo {
    /** getWorldName */
    String func_76065_j();

    /** setGameTime */
    void func_82572_b(long time);
}
