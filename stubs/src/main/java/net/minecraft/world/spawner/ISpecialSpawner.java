// Stand-in for the host (Minecraft 1.16.5): an extra per-world spawner (phantoms, patrols...); none run here.
package net.minecraft.world.spawner;

import net.minecraft.world.server.ServerWorld;

public interface ISpecialSpawner {
    /** spawn: number of entities spawned. */
    int func_230253_a_(ServerWorld world, boolean spawnHostileMobs, boolean spawnPeacefulMobs);
}
