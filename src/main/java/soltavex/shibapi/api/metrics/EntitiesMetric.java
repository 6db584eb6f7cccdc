/*
 * Reports one gauge per server world holding its entity count, labelled by the dimension id. The
 * entities are counted afresh on each collection.
 */
package soltavex.shibapi.api.metrics;

import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.prometheus.client.Gauge;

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
            // The count is recomputed in full every run, so the cost of collecting grows with the
            // number of entities in each world.
            ENTITIES
                    .labels(world.func_234923_W_().func_240901_a_().toString())
                    .set(world.getEntities().count());
        }
    }
}
