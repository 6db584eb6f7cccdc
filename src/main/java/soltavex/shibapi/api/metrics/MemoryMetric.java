package soltavex.shibapi.api.metrics;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;

import soltavex.shaded.prometheus.client.Gauge;

/**
 * Exports the JVM's heap and non-heap memory in bytes as one gauge, split by the "type" label.
 */
public class MemoryMetric extends Metric {

    private static final Gauge MEMORY = Gauge
            .build()
            .name(getMetricName("shibapi", "memory"))
            .help("Memory")
            .labelNames("type")
            .create();

    public MemoryMetric() {
        super("MEMORY", MEMORY);
    }

    @Override
    protected void collect() {
        final MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();
        final MemoryUsage heap = memoryMXBean.getHeapMemoryUsage();
        final MemoryUsage nonHeap = memoryMXBean.getNonHeapMemoryUsage();
        MEMORY.labels("heap_used").set(heap.getUsed());
        MEMORY.labels("heap_committed").set(heap.getCommitted());
        // -1 when the JVM has no defined maximum.
        MEMORY.labels("heap_max").set(heap.getMax());
        MEMORY.labels("non_heap_used").set(nonHeap.getUsed());
        MEMORY.labels("non_heap_committed").set(nonHeap.getCommitted());
    }
}
