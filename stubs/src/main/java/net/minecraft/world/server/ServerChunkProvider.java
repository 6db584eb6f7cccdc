// Stand-in for the host (Minecraft 1.16.5): which chunks of a server world are loaded: the force-loaded ones and those
// within view distance of a player in the world (no chunk content is kept).
package net.minecraft.world.server;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.ChunkPos;

public class ServerChunkProvider {
    public final ServerWorld field_73251_h; // world
    private final LongSet forced = new LongOpenHashSet();
    private int viewDistance = 10;

    public ServerChunkProvider(ServerWorld world) {
        this.field_73251_h = world;
    }

    /** forceChunk: adds or removes a forced chunk. */
    public synchronized void func_217206_a(ChunkPos pos, boolean add) {
        if (add) {
            this.forced.add(pos.func_201841_a());
        } else {
            this.forced.remove(pos.func_201841_a());
        }
    }

    /** getLoadedChunksCount */
    public synchronized int func_73152_e() {
        LongSet loaded = new LongOpenHashSet(this.forced);
        for (ServerPlayerEntity player : this.field_73251_h.func_217369_A()) {
            int cx = ((int) Math.floor(player.func_226277_ct_())) >> 4;
            int cz = ((int) Math.floor(player.func_226281_cx_())) >> 4;
            for (int x = cx - this.viewDistance; x <= cx + this.viewDistance; ++x) {
                for (int z = cz - this.viewDistance; z <= cz + this.viewDistance; ++z) {
                    loaded.add(ChunkPos.func_77272_a(x, z));
                }
            }
        }
        return loaded.size();
    }
}
