/*
 * Checks the Prometheus exporter and the heartbeat against one in-process server that is started
 * once for the class. start() binds an HTTP listener on localhost:3000 that queues each heartbeat
 * body. It then boots the host with a config setting the server UUID, metrics port 30023 and a
 * one-second update interval, takes the first heartbeat and only then joins a player. The tests
 * share the first heartbeat, the queue and the host, and they scrape /metrics only after sleeping
 * past the update interval.
 */
package soltavex.shibapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.LongStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import soltavex.shibapi.api.metrics.Metric;
import soltavex.shibapi.api.registries.MetricsRegistry;
import soltavex.testing.Host;

/** S10 the Prometheus exporter on the configured port, S11 the heartbeat to localhost:3000. */
class MetricsTest {
    /**
     * A random UUID per run lets next() tell this server's heartbeats from others posted to the
     * same port.
     */
    static final String UUID_TEXT = UUID.randomUUID().toString();
    static final BlockingQueue<String> HEARTBEATS = new LinkedBlockingQueue<>();
    static HttpServer listener;
    static Host.InProcess host;
    static JsonObject first;

    @BeforeAll
    static void start() throws Exception {
        // The listener is started before the host, so the heartbeat sent at start has somewhere to
        // land. A body length of -1 in sendResponseHeaders means the reply has no body.
        listener = HttpServer.create(new InetSocketAddress("localhost", 3000), 0);
        listener.createContext("/plugin_heartbeat", exchange -> {
            HEARTBEATS.add(read(exchange.getRequestBody()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        listener.start();
        host = new Host.InProcess("config/shibapi/config.yml",
                "serverUUID: " + UUID_TEXT + "\nmetricsPort: 30023\nprometheusMetricUpdateSeconds: 1\n");
        // the first heartbeat goes out at the start, on a pool thread: Dev joins once it has been sent
        first = next();
        host.handle("join Dev", "tick 20");
    }

    @AfterAll
    static void stop() {
        host.close();
        listener.stop(0);
    }

    @Test
    void enabledMetricsAreServedAndDisableStopsOne() throws Exception {
        for (Metric metric : MetricsRegistry.getAll()) {
            metric.enable();
        }
        // 2500 ms spans more than two one-second update periods, so the scraped page includes the
        // metrics just enabled.
        Thread.sleep(2500);
        String page = read(new URL("http://localhost:30023/metrics").openStream());
        // The expected mean tick time is the sum of that server field's longs, divided by 100 and
        // scaled by 1e-6, then compared within 1e-12.
        double meanTick = LongStream.of(host.runner.getServer().field_71311_j).sum() / 100.0 * 1.0e-6;
        assertEquals(meanTick, value(page, "shibapi_ticks{world=\"all\",type=\"mean_tick_time\""), 1e-12);
        assertEquals(20, value(page, "shibapi_ticks{world=\"all\",type=\"mean_tps\""));
        assertEquals(1, value(page, "shibapi_players{type=\"online\""));
        assertEquals(20, value(page, "shibapi_players{type=\"max\""));
        assertEquals(1, value(page, "shibapi_entity_count{world=\"minecraft:overworld\""));
        assertEquals(0, value(page, "shibapi_entity_count{world=\"atlantis:test\""));
        // 21 by 21 loaded chunks, that is 441.
        assertEquals(21 * 21, value(page, "shibapi_chunks{world=\"minecraft:overworld\",type=\"loaded\""));
        assertEquals(Runtime.getRuntime().availableProcessors(), value(page, "shibapi_cpu{type=\"available_processors\""));
        assertTrue(value(page, "shibapi_memory{type=\"heap_used\"") > 0, page);
        assertTrue(value(page, "shibapi_disk{disk=\"/\",type=\"total_space_bytes\"") > 0, page);

        // The fourth registered metric is disabled. The assertions below show it is the players
        // series, and that the change is saved to metrics.yml as PLAYERS: false while TICKS stays
        // true.
        MetricsRegistry.getAll().get(3).disable();
        Thread.sleep(1500);
        page = read(new URL("http://localhost:30023/metrics").openStream());
        assertFalse(page.contains("shibapi_players"), page);
        assertTrue(page.contains("shibapi_entity_count"), page);
        String config = Host.read(Paths.get("."), "config/shibapi/metrics.yml");
        assertTrue(config.contains("PLAYERS: false") && config.contains("TICKS: true"), config);
    }

    @Test
    void heartbeatAtStartThenEveryMinute() throws Exception {
        assertEquals(UUID_TEXT, first.get("server_uuid").getAsString());
        assertEquals("", first.get("ip").getAsString());
        // The first heartbeat was taken before Dev joined, so it counts 0 players. The next one,
        // taken after the join, must count 1.
        assertEquals(0, first.get("player_count").getAsInt());
        assertEquals("[\"shibapi\"]", first.get("plugins").toString());
        assertEquals(1, next().get("player_count").getAsInt());
    }

    /** The next heartbeat of this server (other runs on the machine post here too). */
    static JsonObject next() throws InterruptedException {
        // Heartbeats carrying another server_uuid are dropped and the loop keeps waiting. Each
        // poll waits up to 75 seconds, longer than the one-minute interval, and a timeout returns
        // null and fails the test.
        while (true) {
            String body = HEARTBEATS.poll(75, TimeUnit.SECONDS);
            assertNotNull(body, "no heartbeat");
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            if (UUID_TEXT.equals(json.get("server_uuid").getAsString())) {
                return json;
            }
        }
    }

    static double value(String page, String series) {
        // Anchors on a whole line made of the series, an optional comma, the closing brace, a
        // space and the value. For example, shibapi_players{type="online" matches both
        // shibapi_players{type="online"} 1.0 and the same line with a trailing comma before the
        // brace.
        Matcher m = Pattern.compile("(?m)^" + Pattern.quote(series) + ",?} (\\S+)$").matcher(page);
        assertTrue(m.find(), series + " in\n" + page);
        return Double.parseDouble(m.group(1));
    }

    static String read(InputStream in) {
        // The \A delimiter makes the whole stream one token; an empty stream has no token, so ""
        // is returned.
        try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
