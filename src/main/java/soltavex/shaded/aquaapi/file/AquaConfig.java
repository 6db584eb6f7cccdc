/*
 * Keeps one registry per mod ID of Config objects, each keyed by the canonical name of its class,
 * and routes static lookups, reads, writes and queued tasks to them. A mod calls preRegistration,
 * then register for each class, then postRegistration; the internal "atlantis" instance goes first
 * and sets INIT, which preRegistration waits on. Until postRegistration marks an instance ready,
 * get reads the file synchronously, and afterwards it returns the value in memory. All Configs of
 * one instance share a Gson built on first use. Player-data configs from every mod also sit in one
 * shared list for join and leave events.
 */
package soltavex.shaded.aquaapi.file;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;

import org.apache.commons.lang3.tuple.Pair;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;
import soltavex.shaded.aquaapi.file.datatypes.PlayerData;
import soltavex.shaded.aquaapi.file.storage.Flatfile;
import soltavex.shaded.aquaapi.file.storage.Storage;
import soltavex.shaded.aquaapi.file.typeadapters.ImmutableTextTypeAdapter;
import soltavex.shaded.aquaapi.file.typeadapters.InterfaceAdapter;
import soltavex.shaded.aquaapi.file.typeadapters.LazyWorldTypeAdapter;
import soltavex.shaded.aquaapi.file.typeadapters.ParsedItemStackTypeAdapter;
import soltavex.shaded.aquaapi.file.typeadapters.PositionTypeAdapter;
import soltavex.shaded.aquaapi.file.typeadapters.ResourceLocationTypeAdapter;
import soltavex.shaded.aquaapi.file.typeadapters.TextTypeAdapter;
import soltavex.shaded.aquaapi.file.typeadapters.UIDefDataTypeAdapter;
import soltavex.shaded.aquaapi.file.typeadapters.UIDefTypeAdapter;
import soltavex.shaded.aquaapi.meta.ConfigEvent;
import soltavex.shaded.aquaapi.util.ImmutableText;
import soltavex.shaded.aquaapi.util.LazyWorld;
import soltavex.shaded.aquaapi.util.ParsedItemStack;
import soltavex.shaded.aquaapi.util.Position;
import soltavex.shaded.aquaapi.util.Text;
import soltavex.shaded.aquaapi.util.UIDef;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public class AquaConfig {

    // Set once the "atlantis" instance has finished postRegistrationInternal; preRegistration
    // spins until it is true.
    private static final AtomicBoolean INIT = new AtomicBoolean(false);
    // Mod ID to its instance; read from pool threads (save, saveAll, asyncSave) as well as from
    // the caller's thread.
    private static final Map<String, AquaConfig> INSTANCES = new ConcurrentHashMap<>();
    // Filled by register and read by getModForClass; a class registered under a second mod maps to
    // the later one.
    private static final Map<Class<?>, String> CLASS_TO_MOD = new ConcurrentHashMap<>();
    // Player-data configs across all mods, at most one per config name, walked on every join and
    // leave.
    private static final List<Config> PLAYER_CONFIGS = new ArrayList<>();
    // Tasks waiting in enqueue until no config of this mod is busy; guarded by synchronizing on
    // the list itself.
    private final List<Runnable> scheduledTasks = new ArrayList<>();

    // Once true the builder is closed: getGSONBuilder returns empty, so adapters can no longer be
    // added to this mod's Gson.
    private boolean gsonBuilt = false;
    // Shared serializer setup for every Config of this mod; the interface types go through
    // InterfaceAdapter, the other types through dedicated adapters.
    private final GsonBuilder gsonBuilder = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .registerTypeAdapter(Configuration.class, new InterfaceAdapter<>())
            .registerTypeAdapter(Data.class, new InterfaceAdapter<>())
            .registerTypeAdapter(NamedData.class, new InterfaceAdapter<>())
            .registerTypeAdapter(PlayerData.class, new InterfaceAdapter<>())
            .registerTypeAdapter(UIDef.Data.class, new UIDefDataTypeAdapter())
            .registerTypeAdapter(UIDef.class, new UIDefTypeAdapter())
            .registerTypeAdapter(Text.class, new TextTypeAdapter())
            .registerTypeAdapter(ImmutableText.class, new ImmutableTextTypeAdapter())
            .registerTypeAdapter(ParsedItemStack.class, new ParsedItemStackTypeAdapter())
            .registerTypeAdapter(LazyWorld.class, new LazyWorldTypeAdapter())
            .registerTypeAdapter(ResourceLocation.class, new ResourceLocationTypeAdapter())
            .registerTypeAdapter(Position.class, new PositionTypeAdapter());

    // Lets a mod add its own adapters, but only before the first getGSON call; register calls
    // getGSON, so adapters must be added before the first register for this mod.
    public Optional<GsonBuilder> getGSONBuilder() {

        if (gsonBuilt) {
            return Optional.empty();
        }

        return Optional.of(gsonBuilder);
    }

    private Gson gson = null;

    // Idempotent: the Gson is created once, and later calls keep that same instance.
    public void buildGSON() {

        if (!gsonBuilt) {
            gsonBuilt = true;
            gson = gsonBuilder.create();
        }
    }

    public Gson getGSON() {
        buildGSON();
        return gson;
    }

    private AquaConfig() {
    }

    // Creates config/<modID> under the working directory, replaces any earlier instance for that
    // ID and drops its player-data configs from the shared list. Must run after the internal
    // registration and before register for this mod, which looks the instance up by ID.
    public static void preRegistration(String modID) {

        // wait until the internal instance has finished registering
        while (!INIT.get());

        File root = new File(".");
        File all = new File(root, "config");
        // mkdir creates a single level and its result is ignored, so the parent is made first and
        // an existing folder is not an error.
        all.mkdir();

        File config = new File(all, modID);

        INSTANCES.put(modID, new AquaConfig());
        // Player configs of a previous instance under this ID would otherwise still receive join
        // and leave calls.
        PLAYER_CONFIGS.removeIf(replaced -> replaced.getOwner().equals(modID));
        INSTANCES.get(modID).dir = config;
        INSTANCES.get(modID).dir.mkdir();

        // Registers the display-test extension point, whose predicate returns true for any
        // arguments.
        ModLoadingContext.get().registerExtensionPoint(ExtensionPoint.DISPLAYTEST, () ->
                Pair.of((Supplier<String>) () -> "OHNOES\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31",
                        (BiPredicate<String, Boolean>) (a, b) -> true));
    }

    // Same setup as preRegistration for the fixed ID "atlantis", but without waiting on INIT,
    // since this path is what later sets it.
    protected static void preRegistrationInternal() {

        File root = new File(".");
        File all = new File(root, "config");
        all.mkdir();

        File config = new File(all, "atlantis");
        config.mkdir();

        INSTANCES.put("atlantis", new AquaConfig());
        INSTANCES.get("atlantis").dir = config;

        ModLoadingContext.get().registerExtensionPoint(ExtensionPoint.DISPLAYTEST, () ->
                Pair.of((Supplier<String>) () -> "OHNOES\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31",
                        (BiPredicate<String, Boolean>) (a, b) -> true));
    }

    private boolean ready = false;

    // Blocks on the read future so the value is loaded before returning; if the read yields false,
    // the current in-memory value is written out. Logs and returns null if the read is interrupted
    // or fails.
    public static <T extends Configuration> T getDuringRegistration(String modID, Class<? extends T> clazz) {

        Config config = INSTANCES.get(modID).configs.get(clazz.getCanonicalName());

        try {
            boolean result = config.read(true).get();

            if (!result) {
                config.write();
            }

            config.remapLang();

            return (T) config.get();
        } catch (ExecutionException | InterruptedException e) {
            AtlantisLogger.error("Failed immediate read of " + config.getName() + "!");
        }

        return null;
    }

    // Starts an asynchronous read for each config that is not player data and, once it finishes,
    // whether or not it failed, writes that config back through runTask on the thread pool. ready
    // is set before those reads finish, so from then on get returns the in-memory value instead of
    // reading.
    public static void postRegistration(String modID) {

        AquaConfig instance = INSTANCES.get(modID);

        for (Config config : instance.configs.values()) {

            if (!config.isPlayerData()) {
                config.read(true).whenCompleteAsync((r, err) -> {
                    config.runTask(() -> {
                        config.write();
                    });
                }, Atlantis.THREAD_POOL.getPool());
            }
        }

        instance.ready = true;
    }

    // Same as postRegistration for "atlantis", then sets INIT to release any mod waiting in
    // preRegistration.
    protected static void postRegistrationInternal() {

        AquaConfig instance = INSTANCES.get("atlantis");

        for (Config config : instance.configs.values()) {

            if (!config.isPlayerData()) {
                config.read(true).whenCompleteAsync((r, err) -> {
                    config.runTask(() -> {
                        config.write();
                    });
                }, Atlantis.THREAD_POOL.getPool());
            }
        }

        instance.ready = true;
        INIT.set(true);
    }

    public static AquaConfig getInstance(String modID) {
        return INSTANCES.get(modID);
    }

    public static Collection<AquaConfig> getAllInstances() {
        return INSTANCES.values();
    }

    public static File getDir(String modID) {
        return INSTANCES.get(modID).dir;
    }

    // Uses Flatfile storage.
    public static void register(String modID, String path, Class<? extends Configuration> clazz, Configuration instance) {
        register(modID, path, clazz, instance, new Flatfile());
    }

    // Posts a Register event before init so listeners can change the path, which is read back from
    // the event. A later registration of the same class replaces the earlier Config and its
    // player-config entry. Any exception is logged and swallowed, leaving the class unregistered,
    // so later lookups for it throw from getConfig.
    public static void register(String modID, String path, Class<? extends Configuration> clazz, Configuration instance, Storage storage) {

        try {
            AquaConfig config = INSTANCES.get(modID);
            Config specific = new Config(modID, clazz.getCanonicalName(), config.getGSON(), instance, clazz, storage);
            ConfigEvent.Register event = new ConfigEvent.Register(specific, path);

            Atlantis.EVENT_BUS.post(event);

            specific.init(event.getPath());

            config.configs.put(clazz.getCanonicalName(), specific);
            CLASS_TO_MOD.put(clazz, modID);
            PLAYER_CONFIGS.removeIf(replaced -> replaced.getName().equals(specific.getName()));

            if (specific.isPlayerData()) {
                PLAYER_CONFIGS.add(specific);
            }
        } catch (Exception e) {
            AtlantisLogger.info("Failed to instantiate new " + modID + ":" + clazz.getSimpleName() + ".");
            e.printStackTrace();
        }
    }

    // Before ready this delegates to getDuringRegistration and so blocks on a file read;
    // afterwards it returns the value in memory.
    public static <T extends Configuration> T get(String modID, Class<? extends T> clazz) {

        AquaConfig instance = INSTANCES.get(modID);

        if (!instance.ready) {
            return getDuringRegistration(modID, clazz);
        }

        Config config = instance.getConfig(clazz.getCanonicalName());

        return (T) config.get();
    }

    // Unlike get, this never reads a file: it returns orElse when the mod is unknown, not yet
    // ready, or its stored value is null.
    public static <T extends Configuration> T getOrElse(String modID, Class<? extends T> clazz, T orElse) {

        AquaConfig instance = INSTANCES.get(modID);

        if (instance == null || !instance.ready) {
            return orElse;
        }

        Config config = instance.getConfig(clazz.getCanonicalName());

        T result = (T) config.get();
        return result == null ? orElse : result;
    }

    // With backwards compatibility on, blocks the caller until the config is not busy, checking
    // isBusy only once per 2000 loop passes. count starts at 2000, so the first pass checks at
    // once: an idle config returns without logging, while a busy one logs once and is checked
    // again 2000 passes later.
    public static <T extends Data> Collection<T> getAll(String modID, Class<? extends T> clazz) {

        String className = clazz.getCanonicalName();
        Config config = INSTANCES.get(modID).getConfig(className);

        Settings instance = Settings.getSettings();

        if (instance.isBackwardsCompatible()) {

            // spin until the config is idle, checking every 2000 iterations
            boolean first = true;
            int count = 2000;
            while (true) {

                if (count >= 2000) {

                    if (!config.isBusy()) {
                        break;
                    }

                    if (first) {
                        AtlantisLogger.info(modID + ":" + className + " is busy, waiting due to backwards compatibility.");
                        first = false;
                    }

                    count = 0;
                }

                count++;
            }
        }

        return config.getAll();
    }

    public static boolean isBusy(String modID) {

        for (Config config : INSTANCES.get(modID).configs.values()) {
            if (config.isBusy()) {
                return true;
            }
        }

        return false;
    }

    // Runs the task at once on the caller's thread when the mod is idle. Otherwise the task is
    // queued, and only a task that lands in an empty list starts a repeating pool job. That job
    // returns false while the mod is busy; once the mod is idle it drains and runs the queued
    // tasks in insertion order and returns true. A task enqueued after that drain starts a new
    // job.
    public static void enqueue(String modID, Runnable task) {

        if (isBusy(modID)) {

            AquaConfig self = INSTANCES.get(modID);

            synchronized (self.scheduledTasks) {
                if (self.scheduledTasks.isEmpty()) {
                    self.scheduledTasks.add(task);

                    Atlantis.THREAD_POOL.repeatUntilComplete(() -> {

                        if (isBusy(modID)) {
                            return false;
                        }

                        // The queued tasks are taken out before they run, so a task enqueued
                        // meanwhile (also by one of them) is neither lost nor breaks the loop.
                        List<Runnable> tasks;
                        synchronized (self.scheduledTasks) {
                            tasks = new ArrayList<>(self.scheduledTasks);
                            self.scheduledTasks.clear();
                        }

                        for (Runnable scheduledTask : tasks) {
                            scheduledTask.run();
                        }
                        return true;
                    }, Settings.getSettings().getScheduledTaskDelay());

                } else {
                    self.scheduledTasks.add(task);
                }
            }

        } else {
            task.run();
        }
    }

    public static boolean isBusy(String modID, Class<? extends Data> clazz) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());

        return config.isBusy();
    }

    // Hands the task to the Config's own runTask, bypassing this mod's scheduledTasks queue.
    public static <T extends Data> void enqueue(String modID, Class<? extends T> clazz, Consumer<Collection<? extends Data>> task) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());

        config.runTask(task);
    }

    public static <T extends Data> void put(String modID, Class<? extends T> clazz, T instance) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());

        config.put(instance);
    }

    // Returns Text.empty() when the class's config is not a lang config.
    public static Text format(String modID, Class<? extends Configuration> clazz, String key, Object... args) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());
        if (config.isLang()) {
            return config.format(key, args);
        }

        return Text.empty();
    }

    // The UUID is copied so the config works with its own instance, equal to the caller's by
    // equals and hashCode.
    public static <T extends Data> CompletableFuture<T> getFor(String modID, Class<? extends T> clazz, UUID uuid) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());

        return (CompletableFuture<T>) (CompletableFuture) config.get(copyUUID(uuid));
    }

    // If no entry exists, the supplier's value is stored and saved before the future completes, so
    // later lookups for that UUID find it. thenApplyAsync without an executor runs on
    // CompletableFuture's default async executor, not on Atlantis.THREAD_POOL.
    public static <T extends Data> CompletableFuture<T> getForOrPut(String modID, Class<? extends T> clazz, UUID uuid, Supplier<T> orElse) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());

        return config.get(copyUUID(uuid)).thenApplyAsync(instance -> {
            if (instance == null) {
                instance = orElse.get();
                config.put(instance);
                instance.save();
            }

            return (T) instance;
        });
    }

    public static <T extends Data> CompletableFuture<Data> remove(String modID, Class<? extends T> clazz, UUID uuid) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());

        return config.remove(copyUUID(uuid));
    }

    public static <T extends Data> CompletableFuture<Data> remove(String modID, Class<? extends T> clazz, String name) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());

        return config.remove(name);
    }

    public static <T extends NamedData> T getFor(String modID, Class<? extends T> clazz, String name) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());

        return (T) config.get(name);
    }

    public static <T extends PlayerData> T getFor(String modID, Class<? extends T> clazz, ServerPlayerEntity player) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());
        return (T) config.get(player);
    }

    // Runs on the caller's thread and discards whatever read returns.
    public static <T extends Configuration> void load(String modID, Class<? extends T> clazz) {

        Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());
        config.read();
    }

    // The lookup and the write both happen on the thread pool, so this returns before the write
    // finishes.
    public static <T extends Configuration> void save(String modID, Class<? extends T> clazz) {

        Atlantis.THREAD_POOL.submit(() -> {

            Config config = INSTANCES.get(modID).getConfig(clazz.getCanonicalName());
            config.write();
        });
    }

    // Finds the Config by the runtime class of data, so a subclass needs its own registration.
    public static <T extends Data> void save(String modID, T data) {

        Atlantis.THREAD_POOL.submit(() -> {

            Config config = INSTANCES.get(modID).getConfig(data.getClass().getCanonicalName());
            config.write(data);
        });
    }

    // Classifies each config by its current value: not Data counts as configuration, Data but not
    // PlayerData as data, and PlayerData as player data. For example, ALL_DATA gives configuration
    // false and both data and playerData true, so every Data config is read and plain
    // configurations are skipped.
    public static void loadAll(String modID, DataType type) {

        boolean configuration = type == DataType.ALL || type == DataType.CONFIGURATION;
        boolean data = type == DataType.ALL || type == DataType.ALL_DATA || type == DataType.DATA;
        boolean playerData = type == DataType.ALL || type == DataType.ALL_DATA || type == DataType.PLAYER_DATA;

        for (Config config : INSTANCES.get(modID).configs.values()) {

            if (!(config.get() instanceof Data) && configuration) {
                config.read();
            } else if (!(config.get() instanceof PlayerData) && config.get() instanceof Data && data) {
                config.read();
            } else if (config.get() instanceof PlayerData && playerData) {
                config.read();
            }
        }
    }

    // Same selection as loadAll, but all the writes happen in a single task on the thread pool.
    public static void saveAll(String modID, DataType type) {

        Atlantis.THREAD_POOL.submit(() -> {
            boolean configuration = type == DataType.ALL || type == DataType.CONFIGURATION;
            boolean data = type == DataType.ALL || type == DataType.ALL_DATA || type == DataType.DATA;
            boolean playerData = type == DataType.ALL || type == DataType.ALL_DATA || type == DataType.PLAYER_DATA;

            for (Config config : INSTANCES.get(modID).configs.values()) {

                if (!(config.get() instanceof Data) && configuration) {
                    config.write();
                } else if (!(config.get() instanceof PlayerData) && config.get() instanceof Data && data) {
                    config.write();
                } else if (config.get() instanceof PlayerData && playerData) {
                    config.write();
                }
            }
        });
    }

    // Keyed by canonical class name and filled by register.
    private final HashMap<String, Config> configs = new HashMap<>();
    private File dir;

    // Throws NullPointerException for a class never registered for this mod.
    public Config getConfig(String key) {
        return Objects.requireNonNull(configs.get(key));
    }

    public void destruct() {

        for (Config config : configs.values()) {
            config.destruct();
        }
    }

    // Builds a new UUID from the same two 64-bit halves: equal to the argument, but a separate
    // object.
    protected static UUID copyUUID(UUID uuid) {
        return new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    public static String getModForClass(Class<? extends Configuration> clazz) {
        return CLASS_TO_MOD.get(clazz);
    }

    // Forwards to each player config's storage; the list holds configs from every mod.
    public static void onPlayerJoin(ServerPlayerEntity player) {

        for (Config config : PLAYER_CONFIGS) {
            config.getStorage().onPlayerJoin(config, player);
        }
    }

    public static void onPlayerLeave(ServerPlayerEntity player) {

        for (Config config : PLAYER_CONFIGS) {
            config.getStorage().onPlayerLeave(config, player);
        }
    }

    // Used as the autosave job scheduled in AtlantisData; asks every Config of every mod to save
    // asynchronously.
    protected static void asyncSave() {
        for (AquaConfig instance : INSTANCES.values()) {
            instance.asyncSaveInner();
        }
    }

    public void asyncSaveInner() {
        for (Config config : configs.values()) {
            config.asyncSave();
        }
    }
}
