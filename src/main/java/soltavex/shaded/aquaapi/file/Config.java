package soltavex.shaded.aquaapi.file;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.Gson;

import java.io.InvalidClassException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;
import soltavex.shaded.aquaapi.file.datatypes.PlayerData;
import soltavex.shaded.aquaapi.file.storage.Storage;
import soltavex.shaded.aquaapi.meta.ConfigEvent;
import soltavex.shaded.aquaapi.util.Text;
import soltavex.shaded.aquaapi.util.TextUtils;

/**
 * Internal system that manages the loading, access and saving of data. If it is data, its kept here.
 */
public class Config {
    private final ClassHolder classes;

    private final Gson gson;
    private final Storage storage;

    private final String owner;
    private final String key;

    private final ConfigurationContainer cc = new ConfigurationContainer();

    /**
     * uuidDataMap is the primary index, and getAll returns a live view of its values.
     * filenameDataMap is keyed by getUniqueName() + ".json", and nameDataMap holds only NamedData.
     * putUnsafe fills all three together.
     */
    private final Map<UUID, Data> uuidDataMap = new HashMap<>();
    private final Map<String, NamedData> nameDataMap = new HashMap<>();
    private final Map<String, Data> filenameDataMap = new HashMap<>();

    private final boolean lang;
    private final Map<String, Text> langMap = new HashMap<>();
    
    /**
     * isBusy treats any count above zero as Storage work in progress, and deferred runTask work
     * waits for it to reach zero.
     */
    private final AtomicInteger processCount = new AtomicInteger(0);
    private final List<Consumer<Collection<? extends Data>>> scheduledTasks = Lists.newArrayList();

    /**
     * Holds UUIDs of PlayerData waiting to be written. write(Data) adds to it, while markSaved and
     * asyncSave remove from it.
     */
    private final Set<UUID> filesToSave = Sets.newConcurrentHashSet();
    
    /**
     * Instantiates a new config. This <b>does not</b> do any IO operations, use {@link #init(String)} for that.
     * @param modID ID of mod that registered this config
     * @param key name of the config
     * @param gson the gson used by Aqua API
     * @param configuration an instance of the configuration
     * @param clazz class of the configuration
     * @param storage an instance of the storage system that this config will use
     */
    public Config(String modID, String key, Gson gson, Configuration configuration, Class<? extends Configuration> clazz, Storage storage) {
        this.owner = modID;
        this.gson = gson;
        this.key = key;
        cc.set(configuration);
        this.classes = new ClassHolder(owner, clazz);
        this.lang = clazz.isAnnotationPresent(Lang.class);
        this.storage = storage;
    }

    /**
     * Initialises the config and the {@link Storage} system. This does IO operations on the calling thread.
     * @param path the path to the serverside persistent storage directory for this mod
     */
    protected void init(String path) throws SQLException, InvalidClassException, NoSuchFieldException {
        this.storage.init(this, owner, key, path, gson, cc.get(), classes);
    }
    
    public ConfigurationContainer getConfigurationContainer() {
        return this.cc;
    }

    public Map<UUID, Data> getUUIDDataMap() {
        return this.uuidDataMap;
    }
    
    public Map<String, Data> getFilenameDataMap() {
        return this.filenameDataMap;
    }

    public Map<String, NamedData> getNameDataMap() {
        return nameDataMap;
    }

    public AtomicInteger getProcessCount() {
        return this.processCount;
    }

    public String getKey() {
        return this.key;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getName() {
        return this.owner + ":" + this.key;
    }

    public Gson getGson() {
        return this.gson;
    }

    public String getFilename(Data data) {
        return data.getUniqueName() + ".json";
    }

    public Storage getStorage() {
        return this.storage;
    }

    public boolean isData() {
        return cc.isData();
    }

    public boolean isPlayerData() {
        return cc.isPlayerData();
    }

    /**
     * Checks if some I/O operation is currently running on this config.
     * @return true if the config is busy, false if it is not.
     */
    public boolean isBusy() {
        return this.processCount.get() > 0;
    }

    /**
     * Allows a {@link Runnable} to be run after this config stops performing Storage I/O operations. Otherwise executes
     * the runnable on this thread.
     * @param task a runnable to be executed at a later time
     */
    public void runTask(Runnable task) {
        // Wrapping the Runnable lets both runTask overloads share one queue.
        Consumer<Collection<? extends Data>> consumer = (all) -> task.run();

        if(isBusy()) {
            schedule(consumer);
        } else {
            task.run();
        }
    }

    /**
     * Allows a {@link Consumer} to be run after this config stops performing Storage I/O operations. Otherwise executes
     * the consumer on this thread.
     * @param task a consumer to be executed at a later time, with all data currently in the config
     */
    public void runTask(Consumer<Collection<? extends Data>> task) {
        // Follows the same scheduling as the Runnable overload, but the consumer receives
        // getAll(). When idle, it runs at once on the calling thread.
        if(isBusy()) {
            schedule(task);
        } else {
            task.accept(getAll());
        }
    }

    // Queues a task while the config is busy. Only the first task queued while busy starts the
    // poller; later tasks just append. The poller retries every scheduled-task delay until the
    // config is idle. It then takes all queued tasks out of the queue and runs them in order against
    // the same getAll() view; a task queued meanwhile (also by one of them) goes to a new poller.
    private void schedule(Consumer<Collection<? extends Data>> task) {
        synchronized(scheduledTasks) {
            if(scheduledTasks.isEmpty()) {
                scheduledTasks.add(task);
                Atlantis.THREAD_POOL.repeatUntilComplete(() -> {
                    if(isBusy()) {
                        return false;
                    }

                    List<Consumer<Collection<? extends Data>>> tasks;
                    synchronized(scheduledTasks) {
                        tasks = Lists.newArrayList(scheduledTasks);
                        scheduledTasks.clear();
                    }
                    Collection<? extends Data> all = getAll();
                    for(Consumer<Collection<? extends Data>> scheduledTask : tasks) {
                        scheduledTask.accept(all);
                    }

                    return true;
                }, Settings.getSettings().getScheduledTaskDelay());
            } else {
                scheduledTasks.add(task);
            }
        }
    }

    /**
     * Removes all data from this config, but not the files themselves.
     */
    public void clearAll() {
        // Only the in-memory indexes are emptied; Storage is not touched.
        uuidDataMap.clear();
        nameDataMap.clear();
        filenameDataMap.clear();
    }

    public Configuration get() {
        return cc.get();
    }

    public ClassHolder getClasses() {
        return this.classes;
    }

    public CompletableFuture<Data> get(UUID uuid) {
        Data data = uuidDataMap.get(uuid);
        // On a cache miss, only PlayerData is pulled from storage. Other types complete
        // immediately with null.
        if(data == null && cc.isPlayerData()) { // if player data, pull
            return readPlayerData(uuid);
        }
        return CompletableFuture.completedFuture(data);
    }

    @SuppressWarnings("unchecked")
    public <T extends Data> Collection<T> getAll() {
        return (Collection<T>) uuidDataMap.values();
    }

    public NamedData get(String name) {
        return nameDataMap.get(name);
    }

    public PlayerData get(ServerPlayerEntity player) {
        return (PlayerData) uuidDataMap.get(player.func_110124_au());
    }

    /**
     * Performs no type check. Without force, an existing entry for the UUID wins and nothing
     * changes. With force, the entry is overwritten in every map.
     */
    public void putUnsafe(Data data, boolean force) {
        UUID uuid = AquaConfig.copyUUID(data.getUUID());
        if(force || !uuidDataMap.containsKey(uuid)) { // if you create an instance of data, you get to keep it.
            uuidDataMap.put(uuid, data);
            filenameDataMap.put(getFilename(data), data);
            if(data instanceof NamedData) {
                NamedData namedData = (NamedData) data;
                nameDataMap.put(namedData.getName(), namedData);
            }
        }
    }

    public boolean put(Data data) {
        // Accepts only the exact registered Data class, not subclasses, and always overwrites.
        if(data.getClass().equals(classes.getDataClass().orElse(null))) {
            putUnsafe(data, true);
            return true;
        }
        return false;
    }

    private CompletableFuture<Data> removeInternal(Data data) throws InterruptedException {
        // The Delete event is posted on the thread pool whether or not the delete succeeded. After
        // a failure the posted data is null.
        return storage.delete(this, data).whenCompleteAsync((d, err) ->
        Atlantis.EVENT_BUS.post(new ConfigEvent.Delete(this, d)), Atlantis.THREAD_POOL.getPool());
    }

    /**
     * Asynchronously deletes data that matches the given UUID, if data could not be found, null is returned.
     * Once complete, this data is gone.
     * @param uuid the UUID of data that needs deleting
     * @return if the data was deleted, the deleted instance, if not, null
     */
    public CompletableFuture<Data> remove(UUID uuid) {
        // The Delete event is posted even on failure, with null data.
        return storage.deleteFromUUID(this, uuid)
        .whenCompleteAsync((data, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Delete(this, data)),
        Atlantis.THREAD_POOL.getPool());
    }

    public CompletableFuture<Data> remove(ServerPlayerEntity player) {
        return storage.deleteFromPlayer(this, player)
        .whenCompleteAsync((data, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Delete(this, data)),
        Atlantis.THREAD_POOL.getPool());
    }

    public CompletableFuture<Data> remove(String name) {
        return storage.deleteFromName(this, name)
        .whenCompleteAsync((data, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Delete(this, data)),
        Atlantis.THREAD_POOL.getPool());
    }

    public CompletableFuture<Boolean> read() {
        return read(false);
    }
    
    /**
     * Reads all data through the {@link Storage} system.
     */
    public CompletableFuture<Boolean> read(boolean skipNulls) {
        // The Read event carries the configuration instance, not the loaded data, and is posted
        // even when the read fails.
        return storage.read(this, skipNulls)
        .whenCompleteAsync((data, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Read(this, cc.get())), Atlantis.THREAD_POOL.getPool());
    }

    public CompletableFuture<Data> readPlayerData(UUID uuid) {
        return storage.readFromUUID(this, uuid)
        .whenCompleteAsync((data, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Read(this, data)), Atlantis.THREAD_POOL.getPool());
    }

    public CompletableFuture<Data> readPlayerData(ServerPlayerEntity player) {
        return storage.readFromPlayer(this, player)
        .whenCompleteAsync((data, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Read(this, data)), Atlantis.THREAD_POOL.getPool());
    }

    public CompletableFuture<NamedData> readNamedData(String name) {
        return storage.readFromName(this, name)
        .whenCompleteAsync((data, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Read(this, data)), Atlantis.THREAD_POOL.getPool());
    }

    /**
     * Saves a config to file, funnels through any available {@link Storage} that is set up.
     * @return true if this mod's file has been saved
     */
    public CompletableFuture<Boolean> write() {
        return write(null);
    }

    /**
     * Saves a specific data object to file, funnels through any available {@link Storage} that is set up.
     * @param specific {@link Data} instance to save, if null, saves the entire mod if not null, only saves
     * <code>specific</code>
     * @return true if the data has been saved
     */
    public CompletableFuture<Boolean> write(Data specific) {
        if(specific == null) { // attempt to write whole mod
            return storage.write(this)
            .whenCompleteAsync((b, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Write(this, cc.get())), Atlantis.THREAD_POOL.getPool());
        } else if(specific.getClass().equals(classes.getConfigurationClass())) { // attempt to write specific instance
            try {
                if(isPlayerData()) {
                    filesToSave.add(specific.getUUID());
                    return CompletableFuture.completedFuture(true);
                } else {
                    return storage.writeSpecific(this, specific)
                    .whenCompleteAsync((b, err) -> Atlantis.EVENT_BUS.post(new ConfigEvent.Write(this, specific)), Atlantis.THREAD_POOL.getPool());
                }
            } catch (InterruptedException ignored) {}
        }
        return CompletableFuture.completedFuture(false);
    }

    public boolean isLang() {
        return lang;
    }

    /**
     * Remaps the lang file this mod will use.
     */
    public void remapLang() {
        if(lang) {
            langMap.clear();

            // Only String fields declared directly on the configuration class become lang entries,
            // keyed by lowercased field name. A field that cannot be read is logged and skipped,
            // and mapping continues.
            Field[] fields = cc.get().getClass().getDeclaredFields();
            for(Field field : fields) {
                if(field.getType() == String.class) {
                    try {
                        langMap.put(field.getName().toLowerCase(), Text.of((String) field.get(cc.get())));
                    } catch (Exception e) {
                        AtlantisLogger.error("Failed to map lang on " + owner + ":" + classes.getSimpleName() + ".");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Unmarks a data instance as waiting to be saved.
     * @param uuid UUID of instance to unmark
     * @return true if the UUID was waiting to be saved
     */
    public boolean markSaved(UUID uuid) {
        return filesToSave.remove(uuid);
    }

    /**
     * Formats text for a given lang key, with the given arguments in string form.
     * @param key the key to fetch the lang from
     * @param args arguments to be placed in string form
     * @return the formatted text
     */
    public Text format(String key, Object... args) {
        // The key is lowercased the same way as in remapLang, so lookups ignore case. An unknown
        // key passes null to TextUtils.format.
        return TextUtils.format(langMap.get(key.toLowerCase()), args);
    }

    /**
     * Attempts to gracefully destruct any required resources in the {@link Storage} system.
     */
    protected void destruct() {
        storage.destruct(this);
    }
    
    public void asyncSave() {
        // The copied UUIDs are taken out of the pending set. UUIDs queued after the copy wait for
        // the next asyncSave.
        Set<UUID> uuids = new HashSet<>(filesToSave);
        filesToSave.removeAll(uuids);

        // Only PlayerData configs write anything here; for other types the copied UUIDs are
        // dropped. Writes are staggered: the first runs at twice the save delay, and each later
        // one a further delay after. For example, a delay of 100 with three UUIDs schedules them
        // at 200, 300 and 400.
        getClasses().getPlayerDataClass().ifPresent((clazz) -> {
            long delay = Settings.getSettings().getDataSaveDelay() * 2L;
            for(UUID uuid : uuids) {
                Atlantis.THREAD_POOL.schedule(() -> AquaConfig.getFor(getOwner(), clazz, uuid)
                        .whenCompleteAsync((data, err) -> {
                    // A UUID that resolves to no data is skipped.
                    if(data != null) {
                        try {
                            storage.writeSpecific(this, data);
                        } catch (InterruptedException e) {
                            AtlantisLogger.error("Failed to save instance of " + getName() + " called " + data.getUniqueName() + " with UUID " + data.getUUID() + "!");
                        }
                    }
                }), delay);
    
                delay += Settings.getSettings().getDataSaveDelay();
            }
        });
    }
}
