/*
 * Registers one new instance of each of seven built-in metric types with MetricsRegistry when
 * initialize is called, memory first and chunk metrics last.
 */
package soltavex.shibapi.api;

import soltavex.shibapi.api.metrics.CPUMetric;
import soltavex.shibapi.api.metrics.ChunkMetrics;
import soltavex.shibapi.api.metrics.DiskMetric;
import soltavex.shibapi.api.metrics.EntitiesMetric;
import soltavex.shibapi.api.metrics.MemoryMetric;
import soltavex.shibapi.api.metrics.PlayersMetric;
import soltavex.shibapi.api.metrics.TickMetric;
import soltavex.shibapi.api.registries.MetricsRegistry;

public class MetricDefaults {

    /**
     * Static and stateless, so every call creates and registers a fresh set of instances; call it
     * once, wherever the registry should begin holding the defaults.
     */
    public static void initialize() {
        MetricsRegistry.register(new MemoryMetric());
        MetricsRegistry.register(new CPUMetric());
        MetricsRegistry.register(new DiskMetric());
        MetricsRegistry.register(new PlayersMetric());
        MetricsRegistry.register(new TickMetric());
        MetricsRegistry.register(new EntitiesMetric());
        MetricsRegistry.register(new ChunkMetrics());
    }


}
