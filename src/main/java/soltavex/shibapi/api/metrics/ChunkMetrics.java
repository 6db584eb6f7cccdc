package soltavex.shibapi.api.metrics;

import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.prometheus.client.Gauge;
import soltavex.shibapi.api.util.WorldHelper;

/**
 * Exports one loaded-chunk value per world.
 */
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
        for (final ServerWorld world : ServerLifecycleHooks.getCurrentServer().func_212370_w()) {
            // Worlds with the same name share a label pair, so the last one written wins.
            CHUNKS.labels(WorldHelper.getWorldName(world), "loaded").set(world.func_72863_F().func_73152_e());
        }
    }
}
