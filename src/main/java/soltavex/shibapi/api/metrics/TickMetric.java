/*
 * Derives a server-wide mean tick time and tick rate from the server's recorded tick durations.
 * Both are published under the world label "all".
 */
package soltavex.shibapi.api.metrics;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.prometheus.client.Gauge;
import soltavex.shibapi.api.util.MathHelper;

public class TickMetric extends Metric {

    private static final Gauge TICKS = Gauge
            .build()
            .name(getMetricName("shibapi", "ticks"))
            .help("Tick data for each dimension and mean data")
            .labelNames("world", "type")
            .create();

    public TickMetric() {
        super("TICKS", TICKS);
    }

    @Override
    protected void collect() {
        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // tick times are in nanoseconds, converted to milliseconds
        double meanTickTime = MathHelper.mean(server.field_71311_j) * 1.0e-6D;
        // 1000 ms divided by the mean tick time gives ticks per second, capped at 20. For example,
        // a 100 ms mean gives 10, while a 25 ms mean gives 40 and is reported as 20.
        double meanTPS = Math.min(1000.0 / meanTickTime, 20);

        for (final ServerWorld world : server.func_212370_w()) {
        }

        TICKS.labels("all", "mean_tick_time").set(meanTickTime);
        TICKS.labels("all", "mean_tps").set(meanTPS);
    }
}
