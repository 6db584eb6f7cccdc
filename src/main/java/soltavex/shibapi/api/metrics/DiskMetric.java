/*
 * Reports total, usable and unallocated bytes for each root of the default file system, labelled
 * by root path and type. An IOException is logged as a warning instead of being thrown.
 */
package soltavex.shibapi.api.metrics;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import soltavex.shaded.prometheus.client.Gauge;
import soltavex.shibapi.Shibapi;

public class DiskMetric extends Metric {

    private static final Gauge DISK = Gauge
            .build()
            .name(getMetricName("shibapi", "disk"))
            .help("Disk Metrics")
            .labelNames("disk", "type")
            .create();

    public DiskMetric() {
        super("DISK", DISK);
    }

    @Override
    protected void collect() {
        // A single try wraps the whole loop, so a failing root skips the roots after it for this
        // run. Series set in earlier runs keep their last values.
        try {
            for (final Path root : FileSystems.getDefault().getRootDirectories()) {
                final FileStore fileStore = Files.getFileStore(root);
                DISK.labels(root.toString(), "total_space_bytes").set(fileStore.getTotalSpace());
                // Usable space can be smaller than unallocated space, because it counts only what
                // this JVM may actually write.
                DISK.labels(root.toString(), "usable_space_bytes").set(fileStore.getUsableSpace());
                DISK.labels(root.toString(), "free_space_bytes").set(fileStore.getUnallocatedSpace());
            }
        } catch (final IOException e) {
            Shibapi.LOGGER.warn("Error querying disk space...");
            Shibapi.LOGGER.warn(e);
        }
    }
}
