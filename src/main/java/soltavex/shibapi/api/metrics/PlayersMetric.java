/*
 * Reports the current server's online and maximum player counts as two labelled series of one
 * gauge, both read again on each collection.
 */
package soltavex.shibapi.api.metrics;

import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.prometheus.client.Gauge;

public class PlayersMetric extends Metric {

    private static final Gauge PLAYERS = Gauge
            .build()
            .name(getMetricName("shibapi", "players"))
            .help("Player related data")
            .labelNames("type")
            .create();

    public PlayersMetric() {
        super("PLAYERS", PLAYERS);
    }

    @Override
    protected void collect() {
        PLAYERS.labels("online").set(ServerLifecycleHooks.getCurrentServer().func_71233_x());
        PLAYERS.labels("max").set(ServerLifecycleHooks.getCurrentServer().func_71275_y());
    }
}
