/*
 * Boots the library's own "atlantis" configuration once: it registers the settings, player, UI and
 * world configs, sizes the thread pool from the settings, indexes UI decorations by page class and
 * initialises fonts. It also wraps the player-data lookups by player, by UUID and by name,
 * creating and saving missing entries for UUIDs.
 */
package soltavex.shaded.aquaapi.file;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.playerdata.PlayerData;
import soltavex.shaded.aquaapi.trident.Trident;
import soltavex.shaded.aquaapi.trident.world.TridentWorlds;
import soltavex.shaded.aquaapi.ui.api.Decorations;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.ui.internal.FontHelper;

public class AtlantisData {

    /**
     * Guards register so repeat calls do nothing; it is set only after every step, including a
     * FontHelper init that failed.
     */
    private static boolean REGISTERED = false;
    /**
     * Maps each page class to its decorations; filled by mapDecorations.
     */
    private static final Map<Class<? extends Page>, Decorations> MAPPED_DECORATIONS = Maps.newHashMap();

    public static void register() {

        if (!REGISTERED) {

            AquaConfig.preRegistrationInternal();
            AquaConfig.register("atlantis", "atlantis.json", Settings.class, new Settings());
            AquaConfig.register("atlantis", "players", PlayerData.class, new PlayerData());
            AquaConfig.register("atlantis", "ui", Decorations.class, new Decorations());
            AquaConfig.register("atlantis", "worlds.json", TridentWorlds.class, new TridentWorlds());
            // Sets INIT, so other mods' preRegistration calls can proceed.
            AquaConfig.postRegistrationInternal();
            // enqueue defers this until no atlantis config reports busy; if none is busy, it runs
            // right here on the caller's thread.
            AquaConfig.enqueue("atlantis", () -> {
                int threads = Settings.getSettings().getThreads();
                if (threads <= 0) {
                    // A threads setting of 0 or below derives the size from the mod count: for
                    // example, 3 mods give 3 * 2 + 2 = 8 threads.
                    threads = Trident.countAquaMods() * 2 + 2;
                    AtlantisLogger.infoForced("Automatically creating " + threads + " threads");
                } else {
                    AtlantisLogger.infoForced("Creating " + threads + " threads");
                }

                Atlantis.THREAD_POOL.setSize(threads);
                if (Settings.getSettings().isUseAsyncAutosaver()) {
                    long delay = Settings.getSettings().getAsyncSaveDelaySeconds();
                    // The first autosave runs after one full delay, and later ones run every delay
                    // seconds.
                    Atlantis.THREAD_POOL.scheduleAtFixedRate(AquaConfig::asyncSave, delay, delay, TimeUnit.SECONDS);
                }
            });
            mapDecorations();
            try {
                FontHelper.init();
            } catch (Exception e) {
                AtlantisLogger.error("Failed to init FontHelper!");
                e.printStackTrace();
            }

            REGISTERED = true;
        }
    }

    /**
     * Skips entries whose class def is null; when two entries share a class, the later one stays
     * in the map.
     */
    public static void mapDecorations() {

        for (Decorations def : AquaConfig.getAll("atlantis", Decorations.class)) {
            if (def.getClassDef() != null) {
                MAPPED_DECORATIONS.put(def.getClassDef(), def);
            }
        }
    }

    /**
     * Matches the exact runtime class, so a subclass without its own entry gets null.
     */
    public static Decorations getDecorations(Page page) {
        return MAPPED_DECORATIONS.get(page.getClass());
    }

    public static Decorations getDecorations(Class<? extends Page> page) {
        return MAPPED_DECORATIONS.get(page);
    }

    /**
     * whenCompleteAsync returns a stage that completes only after setName has run on the pool, so
     * callers see the name already set.
     */
    public static CompletableFuture<PlayerData> getPlayer(ServerPlayerEntity player) {

        return getPlayer(player.func_110124_au()).whenCompleteAsync((p, err) -> p.setName(player.func_200200_C_().getString()),
                Atlantis.THREAD_POOL.getPool());
    }

    public static CompletableFuture<PlayerData> getPlayer(UUID uuid) {

        // Creates and saves a new PlayerData for a UUID that has none.
        return AquaConfig.getForOrPut("atlantis", PlayerData.class, uuid, () -> new PlayerData(uuid));
    }

    /**
     * Empty when no player data is stored under that name.
     */
    public static Optional<PlayerData> getPlayer(String name) {

        return Optional.ofNullable(AquaConfig.getFor("atlantis", PlayerData.class, name));
    }
}
