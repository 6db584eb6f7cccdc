package soltavex.shaded.aquaapi.file.storage;

import com.google.gson.Gson;

import java.io.File;
import java.io.InvalidClassException;
import java.io.NotActiveException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.ClassHolder;
import soltavex.shaded.aquaapi.file.Config;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;
import soltavex.shaded.aquaapi.file.datatypes.PlayerData;

public interface Storage {
    /**
     * Initialize a storage type
     *
     * @param config        the exact config to initialize
     * @param modID         the owning mod id
     * @param key           the config key
     * @param path          the storage path
     * @param gson          a valid gson instance
     * @param configuration the general data conf
     * @param classes       the holder of the data classes
     */
    void init(Config config,
              String modID,
              String key,
              String path,
              Gson gson,
              Configuration configuration,
              ClassHolder classes) throws InvalidClassException, NoSuchFieldException, SQLException;

    /**
     * Destruct a storage source
     *
     * @param config the config to destruct
     */
    void destruct(Config config);

    /**
     * Writes all data
     *
     * @param config the config to parse
     */
    CompletableFuture<Boolean> write(Config config);

    /**
     * Write one instance of data
     *
     * @param config the config to parse
     * @param data   the instance of data to write
     * @throws InterruptedException if interrupted while writing
     */
    CompletableFuture<Boolean> writeSpecific(Config config, Data data) throws InterruptedException;

    /**
     * Read all data
     *
     * @param config    the config to use
     * @param skipNulls whether to skip null entries
     */
    CompletableFuture<Boolean> read(Config config, boolean skipNulls);

    /**
     * Read all files of a directory
     *
     * @param config the config to use
     * @param dir    the dir to parse
     * @param names  the set of names
     */
    CompletableFuture<Boolean> readAll(Config config, File dir, Set<String> names);

    /**
     * Fetch the data when owned by a UUID
     *
     * @param config the config to use
     * @param uuid   the UUID of the owner
     * @return the data queried
     */
    CompletableFuture<Data> readFromUUID(Config config, UUID uuid);

    /**
     * Fetch the data when owned by a String name
     *
     * @param config the config to use
     * @param name   the name of the owner
     * @return the data queried
     */
    CompletableFuture<NamedData> readFromName(Config config, String name);

    /**
     * Deletes a data
     *
     * @param config the config to use
     * @param data   the data instance to delete
     */
    CompletableFuture<Data> delete(Config config, Data data);

    /**
     * Deletes data attached to a UUID
     *
     * @param config the config to use
     * @param uuid   the UUID owning it
     * @return the data deleted
     */
    CompletableFuture<Data> deleteFromUUID(Config config, UUID uuid);

    /**
     * Deletes data attached to a String owner name
     *
     * @param config the config to use
     * @param name   the name owning it
     * @return the data deleted
     */
    CompletableFuture<Data> deleteFromName(Config config, String name);

    /**
     * Fetch the data for a loaded player
     *
     * @param config the config to use
     * @param player the player to parse
     * @return the data queried
     */
    default CompletableFuture<Data> readFromPlayer(Config config, ServerPlayerEntity player) {
        // The player's func_110124_au() value is passed on as the UUID key, so player data is
        // looked up like any other UUID-owned data.
        return readFromUUID(config, player.func_110124_au());
    }

    /**
     * Removes the data for the player
     *
     * @param config the config to use
     * @param player the player to parse
     * @return the data removed
     */
    default CompletableFuture<Data> deleteFromPlayer(Config config, ServerPlayerEntity player) {
        // Uses the same UUID key as readFromPlayer, so both always address the same entry.
        return deleteFromUUID(config, player.func_110124_au());
    }

    /**
     * Runs only when a player data class is registered. A failed lookup does nothing, so stored
     * data that could not be read is not replaced; only data == null is treated as a first join.
     */
    default void onPlayerJoin(Config config, ServerPlayerEntity player) {
        config.getClasses().getPlayerDataClass().ifPresent(clazz -> AquaConfig.getFor(config.getOwner(),
                clazz,
                player.func_110124_au()).whenCompleteAsync((data, err) -> {
            if (err != null)
                return;
            if (data == null) {
                // A new instance is built only if a constructor taking the player exists; without
                // one, nothing is created and nothing is logged.
                config.getClasses().getPlayerDataConstructor().ifPresent(constructor -> {
                    try {
                        PlayerData newData = constructor.newInstance(player);
                        // The instance is registered before the login callback runs and is saved
                        // only after it, so the callback acts on the stored instance.
                        AquaConfig.put(config.getOwner(), clazz, newData);
                        config.getClasses().invokeLoginCallback(newData, player);
                        newData.save();
                    } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                        // On a reflective failure the player is left with no data object; the
                        // failure is only logged.
                        AtlantisLogger.warn("No valid ServerPlayerEntity constructor for data " + config.getName());
                    }
                });
            } else
                config.getClasses().invokeLoginCallback(data, player);
        }));
    }

    /**
     * Nothing is done if no data is loaded for the player. The logout callback always runs before
     * any write.
     */
    default void onPlayerLeave(Config config, ServerPlayerEntity player) {
        config.getClasses().getPlayerDataClass().ifPresent(clazz -> AquaConfig.getFor(config.getOwner(),
                clazz,
                player.func_110124_au()).whenCompleteAsync((data, err) -> {
            if (data != null) {
                config.getClasses().invokeLogoutCallback(data, player);
                // A write happens only when markSaved returns true for this UUID. The returned
                // future is not awaited, so leaving does not block on the write.
                if (config.markSaved(data.getUUID()))
                    try {
                        writeSpecific(config, data);
                    } catch (InterruptedException e) {
                        AtlantisLogger.error("Failed to save instance of " + config.getName() +
                                " called " + data.getUniqueName() + " with UUID " + data.getUUID() + "!");
                    }
            }
        }));
    }

    /**
     * Same check without completing any future.
     */
    default boolean isServerAlive() {
        return isServerAlive(null);
    }

    /**
     * Returns true when no server exists at all, so calls made outside a running server are not
     * refused. When false and a future is given, that future is completed with NotActiveException
     * so callers can return it as is.
     */
    default boolean isServerAlive(CompletableFuture<?> result) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        boolean alive = server == null || (server.func_71278_l() && !server.func_71241_aa());
        if (!alive && result != null)
            result.completeExceptionally(new NotActiveException());
        return alive;
    }
}
