/*
 * Sends a periodic heartbeat for this server. register records names in a list and installs a
 * display-test extension point for the active mod context. startProcessing schedules a task on the
 * pool created in the constructor. Every minute that task posts JSON holding the config's server
 * UUID, an ip field, the current player count and the recorded names. Requests go through the
 * shared static client and block the pool thread until they are answered; any failure is printed
 * and that run ends.
 */
package soltavex.shibapi.api.metrics.internal;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.tuple.Pair;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.util.ShibaThreadPool;
import soltavex.shibapi.file.ShibapiConfigProxy;

public class AppMetricsHelper {

    private ShibaThreadPool pool;

    private List<String> plugins = Lists.newArrayList();
    private static final String endpoint = "http://localhost:3000";
    public static OkHttpClient client = new OkHttpClient();

    public AppMetricsHelper() {
        pool = new ShibaThreadPool("shibapi", 1);
    }

    public void register(final String name) {
        // Of the pair, the supplier gives the version string this side advertises, and the
        // predicate accepts every remote version from either side. As a result, a peer is never
        // flagged as mismatched for this mod.
        ModLoadingContext.get().registerExtensionPoint(
                ExtensionPoint.DISPLAYTEST,
                () -> Pair.of(
                        (Supplier<String>) () -> "OHNOES\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31",
                        (BiPredicate<String, Boolean>) (remoteVersion, isFromServer) -> true
                )
        );

        // Each name is kept and included in every later heartbeat, so registering the same name
        // twice sends it twice.
        plugins.add(name);
    }

    public void startProcessing() {
        // With an initial delay of 0 and a period of 1 minute, the first heartbeat is sent right
        // away and then once a minute after that.
        pool.scheduleAtFixedRate(() -> {
            Shibapi.LOGGER.warn("Processing");
            try {
                final JsonObject jsonObject = new JsonObject();
                final JsonArray pluginsJsonArray = new JsonArray();

                // The list is read again on each run, so names registered after startProcessing
                // appear in the next heartbeat.
                for (final String plugin : plugins) {
                    pluginsJsonArray.add(plugin);
                }

                jsonObject.addProperty("server_uuid", ShibapiConfigProxy.getConfig().serverUUID);
                jsonObject.addProperty("ip", "");
                // This needs a running server: with no server the call throws, and the catch below
                // skips this run.
                jsonObject.addProperty("player_count", ServerLifecycleHooks.getCurrentServer().func_71233_x());
                jsonObject.add("plugins", pluginsJsonArray);

                final RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));

                final Request request = new Request.Builder()
                        .url(endpoint + "/plugin_heartbeat")
                        .header("ContentType", "application/json")
                        .header("Connection", "close")
                        .post(body)
                        .build();

                Shibapi.LOGGER.warn(request.body().toString());
                // execute blocks the pool thread until the response arrives; closing the response
                // releases its body and connection.
                try (Response response = client.newCall(request).execute()) {
                    Shibapi.LOGGER.warn(response.body().toString());
                }

            } catch (Exception e) {
                // Printing here ends only the current run's work; the next run rebuilds the
                // payload from scratch.
                e.printStackTrace();
            }


        }, 0, 1, TimeUnit.MINUTES);
    }
}
