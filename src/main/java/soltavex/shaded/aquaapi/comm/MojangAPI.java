/*
 * Runs queries on the shared Atlantis.THREAD_POOL and fetches JSON over HTTP. query submits a
 * Query, which is itself a Runnable, and returns that query's own future at once, so callers poll
 * or chain it while run completes it on a pool thread; getJson blocks the calling thread until the
 * reply is read.
 */
package soltavex.shaded.aquaapi.comm;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import soltavex.shaded.aquaapi.Atlantis;

public class MojangAPI
{
    public static <T> CompletableFuture<T> query(Query<T> request)
    {
        Atlantis.THREAD_POOL.submit(request);
        return request.getResult();
    }

    /**
     * The JSON object that addr answers with; throws on any failure (no network, an unknown
     * profile's empty reply, unexpected JSON).
     */
    static JsonObject getJson(String addr) throws IOException
    {
        URLConnection connection = new URL(addr).openConnection();
        // Five-second limits on connecting and on reading turn a stalled server into an
        // IOException instead of an endless wait.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
        {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
