// Stand-in for the host (Minecraft 1.16.5): the saved set of force-loaded chunk positions of a world ("chunks").
package net.minecraft.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.world.storage.WorldSavedData;

public class ForcedChunksSaveData extends WorldSavedData {
    private final LongSet chunks = new LongOpenHashSet();

    public ForcedChunksSaveData() {
        super("chunks");
    }

    /** getChunks: packed ChunkPos longs. */
    public LongSet func_212438_a() {
        return this.chunks;
    }
}
