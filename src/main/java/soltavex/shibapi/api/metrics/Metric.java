/*
 * Base class for named metrics whose enabled flag is stored in the metrics config map under the
 * constructor's name. Subclasses supply a Prometheus collector and a collect method that writes
 * values. collectMetric runs collect only while the flag is true, and it logs exceptions rather
 * than throwing them. enable and disable flip the flag, queue a config save, and register or
 * unregister the collector.
 */
package soltavex.shibapi.api.metrics;

import soltavex.shaded.prometheus.client.Collector;
import soltavex.shaded.prometheus.client.CollectorRegistry;
import soltavex.shibapi.Shibapi;
import soltavex.shibapi.file.ShibapiConfigProxy;

public abstract class Metric {

    private final String name;
    private final Collector collector;


    protected Metric(final String name, final Collector collector) {
        this.collector = collector;
        this.name = name;
        // A new metric starts disabled; one whose flag was saved as true in the config is enabled
        // again at once.
        final Boolean saved = ShibapiConfigProxy.getMetricsConfig().getMetrics().put(name, false);
        save();
        // put returns the previous value, so a flag that was saved as true re-enables the metric.
        // This works because the flag is now false, which lets enable get past its early return.
        if (Boolean.TRUE.equals(saved)) enable();
    }


    public void collectMetric() {
        if (!isEnabled()) return;
        try {
            collect();
        } catch (final Exception e) {
            Shibapi.LOGGER.error("Error collecting a metric");
            Shibapi.LOGGER.error(e);
        }
    }

    protected abstract void collect();

    public static String getMetricName(final String modid, final String name) {
        // For example, ("shibapi", "cpu") gives "shibapi_cpu".
        return modid + "_" + name;
    }

    /**
     * An enabled metric stays as it is, so its collector is registered only once.
     */
    public void enable() {
        if (isEnabled()) return;
        ShibapiConfigProxy.getMetricsConfig().getMetrics().put(name, true);
        save();
        // The collector joins the default registry only when metrics are enabled globally in the
        // config. Otherwise the flag is stored as true without registering anything.
        if (ShibapiConfigProxy.getMetricsConfig().isEnabled()) {
            CollectorRegistry.defaultRegistry.register(collector);
        }
    }

    public void disable() {
        ShibapiConfigProxy.getMetricsConfig().getMetrics().put(name, false);
        save();
        CollectorRegistry.defaultRegistry.unregister(collector);
    }

    public boolean isEnabled() {
        return ShibapiConfigProxy.getMetricsConfig().getMetrics().get(name);
    }

    public static void save() {
        // The write runs on Shibapi.THREAD_POOL after this call returns, so quick successive
        // changes queue one save each.
        Shibapi.THREAD_POOL.execute(ShibapiConfigProxy.getMetricsConfig()::save);
    }
}
