/*
 * Publishes JVM and system CPU readings as one Prometheus gauge with one labelled series per
 * reading. The readings are refreshed each time the Metric base class calls collect while this
 * metric is enabled.
 */
package soltavex.shibapi.api.metrics;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

import soltavex.shaded.prometheus.client.Gauge;

public class CPUMetric extends Metric {

    private static final Gauge CPU = Gauge
            .build()
            .name(getMetricName("shibapi", "cpu"))
            .help("CPU")
            .labelNames("type")
            .create();

    public CPUMetric() {
        super("CPU", CPU);
    }

    @Override
    protected void collect() {
        // The cast to the com.sun.management bean is what makes the process and system load
        // getters available.
        final OperatingSystemMXBean operatingSystemMXBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        CPU.labels("process_load").set(operatingSystemMXBean.getProcessCpuLoad());
        CPU.labels("system_load").set(operatingSystemMXBean.getSystemCpuLoad());
        // The load readings can be negative when the platform cannot supply them, and the negative
        // value is stored as it is.
        CPU.labels("system_load_average").set(operatingSystemMXBean.getSystemLoadAverage());
        // Process CPU time is a running total in nanoseconds rather than a ratio, so this series
        // keeps growing between collections.
        CPU.labels("process_time").set(operatingSystemMXBean.getProcessCpuTime());
        CPU.labels("available_processors").set(operatingSystemMXBean.getAvailableProcessors());
    }
}
