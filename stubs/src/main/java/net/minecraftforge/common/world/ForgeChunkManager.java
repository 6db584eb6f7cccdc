// Stand-in for the host (Forge 1.16.5): restores the chunk tickets mods saved in a world's forced-chunk data.
package net.minecraftforge.common.world;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.ForcedChunksSaveData;
import net.minecraft.world.server.ServerWorld;

public class ForgeChunkManager {
    /** Every chunk position the saved data holds is forced again in the world. The stand-in's saved data keeps
     *  vanilla positions only (no per-mod tickets), so this re-forces those. */
    public static void reinstatePersistentChunks(ServerWorld world, ForcedChunksSaveData saveData) {
        for (long packed : saveData.func_212438_a()) {
            world.func_72863_F().func_217206_a(new ChunkPos(packed), true);
        }
    }
}
