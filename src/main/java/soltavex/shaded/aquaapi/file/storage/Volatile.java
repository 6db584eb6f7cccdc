/*
 * Implements Storage with nothing behind it. Setup, teardown, reads and writes do no I/O and
 * return futures that are already complete: true for the bulk operations and null for lookups by
 * UUID or name. Only the delete methods do anything, and they work on the in-memory maps held by
 * the Config, so data lives only as long as those maps. The by-UUID and by-name deletes first
 * check isServerAlive, then resolve the data through the Config and pass it to delete, which
 * clears each map that indexes it.
 */
package soltavex.shaded.aquaapi.file.storage;

import com.google.gson.Gson;

import java.io.File;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import soltavex.shaded.aquaapi.file.ClassHolder;
import soltavex.shaded.aquaapi.file.Config;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;

public class Volatile implements Storage {
    @Override
    public void init(Config config,
                     String modID,
                     String key,
                     String path,
                     Gson gson,
                     Configuration configuration,
                     ClassHolder classes) {
    }

    @Override
    public void destruct(Config config) {
    }

    @Override
    public CompletableFuture<Boolean> write(Config config) {
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public CompletableFuture<Boolean> writeSpecific(Config config, Data data) {
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public CompletableFuture<Boolean> read(Config config, boolean skipNulls) {
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public CompletableFuture<Boolean> readAll(Config config, File dir, Set<String> names) {
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public CompletableFuture<Data> readFromUUID(Config config, UUID uuid) {
        // Always null, because nothing is kept here, so a lookup through this storage finds no
        // stored data.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<NamedData> readFromName(Config config, String name) {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Data> delete(Config config, Data data) {
        CompletableFuture<Data> result = new CompletableFuture<>();
        // The result comes from the UUID map alone. If the data was not in it, the future
        // completes with null, but the filename and name entries are still removed.
        Data removed = config.getUUIDDataMap().remove(data.getUUID());
        // Filename keys are the unique name plus ".json", so data whose unique name is "alpha" is
        // removed under "alpha.json".
        config.getFilenameDataMap().remove(data.getUniqueName() + ".json");
        if (data instanceof NamedData) {
            NamedData named = ((NamedData) data);
            config.getNameDataMap().remove(named.getName());
        }
        result.complete(removed);
        return result;
    }

    @Override
    public CompletableFuture<Data> deleteFromUUID(Config config, UUID uuid) {
        CompletableFuture<Data> result = new CompletableFuture<>();
        // When isServerAlive reports false it has already completed result exceptionally, so
        // result is returned without touching any map.
        if (!isServerAlive(result))
            return result;
        // A delete happens only when the lookup has already finished with data. A pending or failed
        // lookup, or one that found nothing, completes with null and removes nothing.
        CompletableFuture<Data> outcome = config.get(uuid);
        if (outcome != null && outcome.isDone()) {
            try {
                if (outcome.get() != null)
                    return this.delete(config, outcome.get());
            } catch (ExecutionException | InterruptedException ignored) {
            }
        }
        result.complete(null);
        return result;
    }

    @Override
    public CompletableFuture<Data> deleteFromName(Config config, String name) {
        CompletableFuture<Data> result = new CompletableFuture<>();
        if (!isServerAlive(result))
            return result;
        // Unlike the UUID lookup, this one returns the data directly, so no completion check is
        // needed; null means nothing is registered under that name and the future completes with
        // null.
        Data outcome = config.get(name);
        if (outcome != null) {
            return this.delete(config, outcome);
        }
        result.complete(null);
        return result;
    }
}
