package soltavex.shaded.aquaapi.comm;

import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public interface Query<T> extends Runnable
{

    CompletableFuture<T> getResult();

    /**
     * Submits this query to the shared pool and returns its future.
     */
    default CompletableFuture<T> query()
    {
        return MojangAPI.query(this);
    }

    /**
     * Never blocks: empty while pending, when the result is null, or when the lookup completed
     * with an exception or was cancelled.
     */
    default Optional<T> getPossibleResult()
    {
        try
        {
            return this.getResult().isDone() ? Optional.ofNullable(this.getResult().get()) : Optional.empty();
        }
        catch (ExecutionException | InterruptedException | CancellationException e)
        {
            return Optional.empty();
        }
    }

    default boolean isDone()
    {
        return this.getResult().isDone();
    }

    default boolean isCancelled()
    {
        return this.getResult().isCancelled();
    }
}
