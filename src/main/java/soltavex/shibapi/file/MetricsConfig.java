package soltavex.shibapi.file;

import com.google.common.collect.Maps;

import java.util.Map;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.data.ConfigPath;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;

/**
 * The global switch for the metrics exporter and one on/off flag per metric name. Metric writes
 * its own flag into the live map and saves.
 */
@ConfigSerializable
@ConfigPath("config/shibapi/metrics.yml")
public class MetricsConfig extends AbstractYamlConfig {

    /**
     * While false, no metric registers its collector, whatever its own flag says.
     */
    private boolean enabled = true;

    private Map<String, Boolean> metrics = Maps.newHashMap();

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the live map, so puts are what save() writes out.
     */
    public Map<String, Boolean> getMetrics() {
        return metrics;
    }
}
