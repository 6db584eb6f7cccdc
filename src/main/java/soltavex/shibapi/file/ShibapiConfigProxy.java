/*
 * Static holder for the metrics and main configs, filled by reload. The getters return null until
 * reload succeeds. If loading throws, the stack trace is printed and any field not yet reassigned
 * keeps its earlier value.
 */
package soltavex.shibapi.file;

import java.io.IOException;
import java.util.List;

import soltavex.shibapi.api.config.yaml.YamlConfigFactory;
import soltavex.shibapi.api.util.FileHelper;

public class ShibapiConfigProxy {

    private static MetricsConfig metrics;
    private static ShibaApiConfig config;

    public static void reload() {
        try {
            metrics = YamlConfigFactory.getInstance(MetricsConfig.class);
            // Loaded second, so when the metrics load fails this line is skipped and the previous
            // main config is kept.
            config = YamlConfigFactory.getInstance(ShibaApiConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static List<String> getAllFireworks() {
        return FileHelper.getYamlFileNamesInFolder("config/shibapi/fireworks");
    }

    public static MetricsConfig getMetricsConfig() {
        return metrics;
    }

    public static ShibaApiConfig getConfig() {
        return config;
    }
}
