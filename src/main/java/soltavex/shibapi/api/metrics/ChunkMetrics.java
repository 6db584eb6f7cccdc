/*
 * Reports a loaded-chunk gauge for each server world, labelled by world and the type "loaded".
 * Values are read afresh from the current server on each collection.
 */
package soltavex.shibapi.api.metrics;

import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.prometheus.client.Gauge;

public class ChunkMetrics extends Metric {

    private static final Gauge CHUNKS = Gauge
            .build()
            .name(getMetricName("shibapi", "chunks"))
            .help("Chunk related info")
            .labelNames("world", "type")
            .create();

    public ChunkMetrics() {
        super("CHUNK", CHUNKS);
    }

    @Override
    protected void collect() {
        // The worlds are looked up on every call, so a world added later appears at the next
        // collection. If there is no server, the exception is caught and logged by collectMetric.
        for (final ServerWorld world : ServerLifecycleHooks.getCurrentServer().func_212370_w()) {
            // Labelled by the dimension's id, since every world shares the save's level name.
            CHUNKS.labels(world.func_234923_W_().func_240901_a_().toString(), "loaded").set(world.func_72863_F().func_73152_e());
        }
    }
}
