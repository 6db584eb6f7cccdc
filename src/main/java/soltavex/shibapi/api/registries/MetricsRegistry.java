package soltavex.shibapi.api.registries;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import soltavex.shibapi.api.metrics.Metric;

/**
 * Registry that holds all of the metrics
 */
public class MetricsRegistry {
    /**
     * Registration order is the order run() collects in. Duplicates are not rejected, so a metric
     * registered twice is collected twice.
     */
    private static final List<Metric> REGISTERED_METRICS = new ArrayList<>();

    /**
     * Registers a metric
     */
    public static <T extends Metric> T register(T metric) {
        REGISTERED_METRICS.add(metric);
        return metric;
    }

    /**
     * @return a copy of all metrics
     */
    public static List<Metric> getAll() {
        return Lists.newArrayList(REGISTERED_METRICS);
    }

    /**
     * Runs all of the metrics
     */
    public static void run() {
        REGISTERED_METRICS.forEach(Metric::collectMetric);
    }
}
