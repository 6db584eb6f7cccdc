/*
 * Starts a server in a fresh directory and stops it, then checks the defaults written to
 * config.yml and metrics.yml. It then sets the metrics port to 30017, turns CPU on and starts
 * again in the same directory. The second start must serve /metrics on the edited port with the
 * cpu series, and finishing it must leave the edited port in the file.
 */
package soltavex.shibapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import soltavex.testing.Host;

/** S1: Forge constructs the mod; its configs are written with their defaults and read back. */
class StartTest {

    @Test
    void writesTheConfigsAndTheNextStartReadsAnEditedPort() throws Exception {
        Path dir = Host.runDir("start");
        String out = Host.console(dir, "stop");
        assertTrue(out.contains("Constructing mod shibapi"), out);
        assertTrue(out.contains("Shibapi constructed"), out);

        String config = Host.read(dir, "config/shibapi/config.yml");
        assertTrue(config.contains("metricsPort: 30001"), config);
        assertTrue(config.contains("prometheusMetricUpdateSeconds: 5"), config);
        // The serverUUID must be 36 characters of hex digits and dashes, the length of a UUID's
        // text form.
        assertTrue(config.matches("(?s).*serverUUID: [0-9a-f-]{36}.*"), config);
        assertTrue(config.contains("noPokemonItem: '{id:\"pixelmon:orb\",Count:1b"), config);
        String metrics = Host.read(dir, "config/shibapi/metrics.yml");
        assertTrue(metrics.contains("enabled: true") && metrics.contains("CPU: false"), metrics);

        Files.write(dir.resolve("config/shibapi/config.yml"),
                config.replace("metricsPort: 30001", "metricsPort: 30017").getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("config/shibapi/metrics.yml"), metrics.replace("CPU: false", "CPU: true").getBytes(StandardCharsets.UTF_8));
        Host.Console second = new Host.Console(dir);
        second.await("Done!");
        // The request is made only after "Done!", so the exporter started from the edited config
        // is expected to be listening by then.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:30017/metrics").openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(MetricsTest.read(connection.getInputStream()).contains("shibapi_cpu"));
        second.finish();
        assertTrue(Host.read(dir, "config/shibapi/config.yml").contains("metricsPort: 30017"));
    }
}
