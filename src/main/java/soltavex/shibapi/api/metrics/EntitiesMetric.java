package soltavex.shibapi.api.metrics;

import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.IServerWorldInfo;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.prometheus.client.Gauge;

/**
 * Exports one entity count per world.
 */
public class EntitiesMetric extends Metric {

    private static final Gauge ENTITIES = Gauge
            .build()
            .name(getMetricName("shibapi", "entity_count"))
            .help("Amount of entities")
            .labelNames("world")
            .create();

    public EntitiesMetric() {
        super("ENTITIES", ENTITIES);
    }

    @Override
    protected void collect() {
        for (final ServerWorld world : ServerLifecycleHooks.getCurrentServer().func_212370_w()) {
            final IServerWorldInfo worldInfo = (IServerWorldInfo) world.func_72912_H();
            // Counting goes through every entity on each collection, so the cost grows with the
            // entity count.
            ENTITIES
                    .labels(worldInfo.func_76065_j())
                    .set(world.getEntities().count());
        }
    }
}
