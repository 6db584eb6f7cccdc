package soltavex.shaded.aquaapi.comm;

import java.util.concurrent.CompletableFuture;

import soltavex.shaded.aquaapi.Atlantis;

public class MojangAPI
{
    public static <T> CompletableFuture<T> query(Query<T> request)
    {
        // Returns at once; the future completes when a pool thread runs the query.
        Atlantis.THREAD_POOL.submit(request);
        return request.getResult();
    }
}
