/*
 * Persists a Config as JSON in UTF-8, either as one file holding the whole configuration or as a
 * directory tree holding one file per data entry. Disk work runs on Atlantis.THREAD_POOL, and each
 * outcome is reported through a CompletableFuture. init must run first because it fixes this.file,
 * which every other method reads. For data configs, write staggers per-entry saves through
 * writeSpecific, which stages a .temp file and renames it into place. read clears the in-memory
 * maps, reloads every file through readAll, then hands files whose names are not keys of the
 * filename map to cleanFolder, which moves them to a shared bin. The Config's process count is
 * raised and lowered around reads and scheduled saves.
 */
package soltavex.shaded.aquaapi.file.storage;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.ClassHolder;
import soltavex.shaded.aquaapi.file.Config;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;

/**
 * An implementation of file.Storage for json. All Json Storage will be in UTF-8.
 */
public class Flatfile implements Storage {

    /**
     * Shared by every instance; moveToBin creates it on demand. Deleted and stray entry files are
     * renamed into it rather than erased.
     */
    private static final File ERROR_BIN = new File(AquaConfig.getDir("atlantis") + File.separator + "bin");
    
    /**
     * Set by init: the single JSON file for a plain configuration, or the root directory under
     * which data entries are stored.
     */
    private File file;
    /**
     * Kept only for getConfig; every other method works on the config passed in as an argument.
     */
    private Config config;

    @Override
    public void init(Config config, String modID, String key, String path, Gson gson, Configuration configuration, ClassHolder classes) {
        this.config = config;
        // The dot test picks the layout. For example, "settings.json" becomes a file and "players"
        // becomes a directory. A failure to create the file is logged rather than thrown, so init
        // always returns.
        if (path.contains(".")) {
            this.file = new File(AquaConfig.getDir(modID), path);
            try {
                if (this.file.createNewFile()) {
                    AtlantisLogger.info("Creating new file for " + config.getName() + ".");
                }
            } catch (Exception e) {
                AtlantisLogger.error("Failed to create " + config.getName() + ".");
                e.printStackTrace();
            }
        } else {
            // mkdir creates only the last level and returns false if the directory already exists,
            // so the message is logged only on first creation.
            this.file = new File(AquaConfig.getDir(modID) + File.separator + path);
            if (this.file.mkdir()) {
                AtlantisLogger.info("Creating new directory for " + config.getName() + ".");
            }
        }
    }

    /**
     * Nothing to release: each read and write opens and closes its own streams.
     */
    @Override
    public void destruct(Config config) {
    }

    @Override
    public CompletableFuture<Boolean> write(Config config) {
        final CompletableFuture<Boolean> result = new CompletableFuture<>();
        // When isServerAlive(result) reports false, the future resolves to false at once and
        // nothing touches the disk.
        if (!isServerAlive(result)) {
            result.complete(false);
            return result;
        }
        if (config.getConfigurationContainer().isData()) {
            // Saves are staggered by the configured delay D. The first non-null entry runs after
            // D, the second after 2D, the third after 3D, and so on. Null values are skipped and
            // take no slot.
            long delay = Settings.getSettings().getDataSaveDelay();
            final List<CompletableFuture<Boolean>> saves = new ArrayList<>();
            for (Data out : config.getUUIDDataMap().values()) {
                if (out != null) {
                    // The count is raised before scheduling so the shared counter includes every
                    // pending save.
                    config.getProcessCount().incrementAndGet();
                    final CompletableFuture<Boolean> saved = new CompletableFuture<>();
                    saves.add(saved);
                    Atlantis.THREAD_POOL.schedule(() -> {
                        try {
                            // writeSpecific only submits the write and returns, so this task ends
                            // before the file is actually written; saved completes once it is.
                            writeSpecific(config, out).whenComplete((b, err) -> saved.complete(err == null && b));
                        } catch (InterruptedException e) {
                            AtlantisLogger.error("Failed to save instance of " + config.getName() + " called " + out.getUniqueName() + " with UUID " + out.getUUID() + "!");
                            saved.complete(false);
                        }
                        // This runs in the same task on both the normal and the interrupted path,
                        // so each increment above is matched by exactly one decrement.
                        config.getProcessCount().decrementAndGet();
                    }, delay);
                    delay += Settings.getSettings().getDataSaveDelay();
                }
            }
            // The future completes once every entry's file is written (at once when there are
            // none), and is true only if each was.
            CompletableFuture.allOf(saves.toArray(new CompletableFuture<?>[0])).thenRun(() -> {
                // join does not block here, because allOf has already finished and every saved
                // future is completed with a plain boolean.
                final boolean written = saves.stream().allMatch(CompletableFuture::join);
                if (written) {
                    AtlantisLogger.info("Successfully saved " + config.getName() + ".");
                }
                result.complete(written);
            });
        } else {
            // A plain configuration is serialised as a whole and written straight over this.file.
            // remapLang is called only after the write succeeds.
            Atlantis.THREAD_POOL.submit(() -> {
                try {
                    if (this.file.createNewFile()) {
                        AtlantisLogger.info("Creating new file for " + config.getName() + ".");
                    }
                    // Serialising before the stream opens means a Gson failure leaves the existing
                    // file untouched, since opening the FileOutputStream is what truncates it.
                    String json = config.getGson().toJson(config.getConfigurationContainer().get());
                    try (FileOutputStream outputStream = new FileOutputStream(this.file);
                        OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                        BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
                        bufferedWriter.write(json);
                    }
                    AtlantisLogger.info("Successfully saved " + config.getName() + ".");
                    config.remapLang();
                    result.complete(true);
                } catch (Exception e) {
                    AtlantisLogger.error("Failed to save " + config.getName() + ".");
                    e.printStackTrace();
                    result.complete(false);
                }
            });
        }
        return result;
    }

    @Override
    public CompletableFuture<Boolean> writeSpecific(Config config, Data data) throws InterruptedException {
        final CompletableFuture<Boolean> result = new CompletableFuture<>();
        if (!isServerAlive(result)) {
            result.complete(false);
            return result;
        }
        Atlantis.THREAD_POOL.submit(() -> {
            try {
                // resolveFile also creates any missing subdirectories named by the entry's
                // directory string.
                File output = resolveFile(config, data);
                if (output.createNewFile()) {
                    AtlantisLogger.info("Creating new instance of " + config.getName() + " for file " + data.getUniqueName() + ".");
                }
                String json = config.getGson().toJson(data);
                // The JSON is staged next to the target. For example, "abc.json" is first written
                // as "abc.json.temp", so the target is replaced only after the whole text has been
                // written.
                File temp = new File(output.getPath() + ".temp");
                if (!output.getParentFile().exists()) {
                    output.getParentFile().mkdirs();
                }
                // An existing temp file is simply overwritten by the stream below; the warning is
                // its only effect.
                if (!temp.createNewFile()) {
                    AtlantisLogger.warn("Temp file already exists called " + config.getName() + " for file " + data.getUniqueName() + "!");
                }
                try (FileOutputStream outputStream = new FileOutputStream(temp);
                     OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                     BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
                    bufferedWriter.write(json);
                }
                if (temp.exists()) {
                    // The old file is removed first because File.renameTo can fail when the
                    // destination exists on some platforms. The future carries whatever renameTo
                    // returns.
                    if (output.exists()) {
                        output.delete();
                    }
                    result.complete(temp.renameTo(output));
                } else {
                    result.complete(false);
                }
            } catch (Exception e) {
                AtlantisLogger.error("Failed to save instance of " + config.getName() + " for file " + data.getUniqueName() + ".");
                e.printStackTrace();
                result.complete(false);
            }
        });
        return result;
    }

    @Override
    public CompletableFuture<Boolean> read(Config config, boolean skipNulls) {
        final CompletableFuture<Boolean> result = new CompletableFuture<>();
        if (!isServerAlive(result)) {
            result.complete(false);
            return result;
        }
        if (config.getConfigurationContainer().isData()) {
            config.getProcessCount().incrementAndGet();
            // The names are copied before clearAll so that readAll can compare reloaded entries
            // against those known before the reload. Clearing first leaves the maps holding only
            // what is found on disk.
            final Set<String> filenames = new HashSet<>(config.getFilenameDataMap().keySet());
            config.clearAll();
            // readAll runs on the pool. Its continuation runs on the pool's executor, cleans the
            // folder, lowers the count and completes true whatever r or err hold.
            Atlantis.THREAD_POOL.submit(() -> readAll(config, this.file, filenames).whenCompleteAsync((r, err) -> {
                // This runs after readAll so that the filename map reflects the disk. Any file
                // that did not end up in the map is then moved to the bin.
                cleanFolder(config, this.file);
                AtlantisLogger.info("Successfully read " + config.getName() + ".");
                config.getProcessCount().decrementAndGet();
                result.complete(true);
            }, Atlantis.THREAD_POOL.getPool()));
        } else {
            config.getProcessCount().incrementAndGet();
            Atlantis.THREAD_POOL.submit(() -> {
                boolean written = false;
                try {
                    // A missing file is created empty. Gson returns null for empty input, so on
                    // that first read nothing is stored when skipNulls is true.
                    if (this.file.createNewFile()) {
                        AtlantisLogger.info("Creating new file for " + config.getName() + ".");
                    }
                    try (FileInputStream inputStream = new FileInputStream(this.file);
                         InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                         BufferedReader bufferedReader = new BufferedReader(reader)) {
                        final Configuration configuration = config.getGson().fromJson(bufferedReader, config.getClasses().getConfigurationClass());
                        // With skipNulls true, a null parse keeps the current configuration. The
                        // future is true only when set was actually called.
                        if (configuration != null || !skipNulls) {
                            config.getConfigurationContainer().set(configuration);
                            written = true;
                        }
                    }
                    AtlantisLogger.info("Successfully read " + config.getName() + ".");
                    config.remapLang();
                    // The count is lowered on both the success path and the exception path,
                    // matching the single increment before submission.
                    config.getProcessCount().decrementAndGet();
                    result.complete(written);
                } catch (Exception e) {
                    AtlantisLogger.error("Failed to read " + config.getName() + ".");
                    e.printStackTrace();
                    config.getProcessCount().decrementAndGet();
                    result.complete(false);
                }
            });
        }
        return result;
    }

    @Override
    public CompletableFuture<Boolean> readAll(Config config, File file, Set<String> names) {
        final CompletableFuture<Boolean> result = new CompletableFuture<>();
        if (!isServerAlive(result)) {
            result.complete(false);
            return result;
        }
        // listFiles returns null when the path is not a directory or cannot be listed. In that
        // case the loop is skipped and the result is still true.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f != null) {
                    if (f.isFile()) {
                        try {
                            if (isServerAlive()) {
                                try (FileInputStream inputStream = new FileInputStream(f);
                                     InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                                     BufferedReader bufferedReader = new BufferedReader(reader)) {
                                    // Every regular file is parsed as the configuration class and
                                    // cast to Data, whatever its extension. A parse or cast
                                    // failure is logged and the loop moves on to the next file.
                                    final Data in = (Data) config.getGson().fromJson(bufferedReader, config.getClasses().getConfigurationClass());
                                    config.putUnsafe(in, false);
                                    // An entry is re-saved when the set is non-empty and its name
                                    // was not among the previous keys. For example, with names
                                    // {"a.json"}, a file holding entry "b" is rewritten through
                                    // writeSpecific to its resolved path. An empty set disables
                                    // re-saving.
                                    if (!names.isEmpty() && !names.contains(in.getUniqueName() + ".json")) {
                                        writeSpecific(config, in);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AtlantisLogger.error("Failed to read " + config.getName() + " for file " + f.getName() + ".");
                            e.printStackTrace();
                        }
                    } else if (f.isDirectory()) {
                        // Subdirectories are read with the same names set, matching the nested
                        // layout that resolveFile builds.
                        readAll(config, f, names);
                    }
                }
            }
        }
        // This completes true regardless of per-file failures. By this point every file has been
        // read on the calling thread.
        result.complete(true);
        return result;
    }

    @Override
    public CompletableFuture<Data> readFromUUID(Config config, UUID uuid) {
        final CompletableFuture<Data> result = new CompletableFuture<>();
        if (!isServerAlive(result)) {
            result.complete(null);
            return result;
        }
        // Configs that do not hold data resolve to null without any lookup.
        if (config.getConfigurationContainer().isData()) {
            // Looks only directly under this.file for "<uuid>.json", without descending into
            // subdirectories. The read happens on the calling thread, not on the pool.
            final File file = new File(this.file, uuid.toString() + ".json");
            if (file.exists()) {
                try {
                    try (FileInputStream inputStream = new FileInputStream(file);
                         InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                         BufferedReader bufferedReader = new BufferedReader(reader)) {
                        final Data in = (Data) config.getGson().fromJson(bufferedReader, config.getClasses().getConfigurationClass());
                        config.putUnsafe(in, false);
                        result.complete(in);
                    }
                } catch (Exception e) {
                    AtlantisLogger.error("Failed to read " + config.getName() + " for file " + file.getName() + ".");
                    e.printStackTrace();
                    // A file that is there but cannot be read fails the future, so it is not
                    // taken for missing data.
                    result.completeExceptionally(e);
                }
            } else {
                result.complete(null);
            }
        } else {
            result.complete(null);
        }
        return result;
    }

    @Override
    public CompletableFuture<NamedData> readFromName(Config config, String name) {
        final CompletableFuture<NamedData> result = new CompletableFuture<>();
        if (!isServerAlive(result)) {
            result.complete(null);
            return result;
        }
        // Only NamedData configs are searched, again directly under this.file by "<name>.json".
        if (config.getConfigurationContainer().isNamedData()) {
            final File file = new File(this.file, name + ".json");
            if (file.exists()) {
                try {
                    try (FileInputStream inputStream = new FileInputStream(file);
                         InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                         BufferedReader bufferedReader = new BufferedReader(reader)) {
                        final NamedData in = (NamedData) config.getGson().fromJson(bufferedReader, config.getClasses().getConfigurationClass());
                        config.putUnsafe(in, false);
                        result.complete(in);
                    }
                } catch (Exception e) {
                    AtlantisLogger.error("Failed to read " + config.getName() + " for file " + file.getName() + ".");
                    e.printStackTrace();
                    // Here a read error resolves to null rather than failing the future.
                    result.complete(null);
                }
            } else {
                result.complete(null);
            }
        } else {
            result.complete(null);
        }
        return result;
    }

    @Override
    public CompletableFuture<Data> delete(Config config, Data data) {
        final CompletableFuture<Data> result = new CompletableFuture<>();
        if (!isServerAlive(result)) {
            result.complete(null);
            return result;
        }
        Atlantis.THREAD_POOL.submit(() -> {
            try {
                // The future yields the map's previous value for this UUID, which is null when the
                // UUID was not present. The other maps are cleared of the entry either way.
                final Data removed = config.getUUIDDataMap().remove(data.getUUID());
                config.getFilenameDataMap().remove(data.getUniqueName() + ".json");
                if (data instanceof NamedData) {
                    final NamedData namedData = (NamedData) data;
                    config.getNameDataMap().remove(namedData.getName());
                }
                // resolveFile may recreate the entry's directories. deleteFile moves the file on a
                // separate task, so this future can complete before the file is moved.
                deleteFile(config, resolveFile(config, data));
                result.complete(removed);
            } catch (Exception e) {
                AtlantisLogger.error("Failed to delete " + config.getName() + " for file " + this.file.getName() + ".");
                e.printStackTrace();
                result.complete(null);
            }
        });
        return result;
    }

    @Override
    public CompletableFuture<Data> deleteFromUUID(Config config, UUID uuid) {
        final CompletableFuture<Data> result = new CompletableFuture<>();
        if (!isServerAlive(result)) {
            result.complete(null);
            return result;
        }
        final CompletableFuture<Data> lookup = config.get(uuid);
        // This only acts when the lookup has already completed, so get() returns without blocking.
        // A pending lookup, or one that found nothing, yields null immediately.
        if (lookup != null && lookup.isDone()) {
            try {
                if (lookup.get() != null)
                    return delete(config, lookup.get());
            } catch (ExecutionException | InterruptedException ignored) {}
        }
        result.complete(null);
        return result;
    }

    @Override
    public CompletableFuture<Data> deleteFromName(Config config, String name) {
        final CompletableFuture<Data> result = new CompletableFuture<>();
        if (!isServerAlive(result)) {
            result.complete(null);
            return result;
        }
        // This name lookup returns the Data directly, unlike the future returned by the UUID
        // lookup.
        final Data data = config.get(name);
        if (data != null) {
            return delete(config, data);
        } else {
            result.complete(null);
        }
        return result;
    }

    /**
     * Returns the config stored by init.
     */
    public Config getConfig() {
        return this.config;
    }

    // Private Methods

    /**
     * Resolves and obtains a {@link File} object for this data.
     * @param config the config
     * @param data the data
     * @return a correctly formatted file for this data
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private File resolveFile(Config config, Data data) {
        // The directory string is split on "/". For example, "guild/members" gives
        // this.file/guild/members/<uniqueName>.json, with each level created in order so that
        // parents exist before children.
        final String directory = data.getDirectory();
        if (directory.isEmpty()) {
            return new File(this.file, data.getUniqueName() + ".json");
        }
        File file = this.file;
        for (final String subdir : directory.split("/")) {
            file = new File(file, subdir);
            if (file.mkdir()) {
                AtlantisLogger.info("Creating new directory " + subdir + " for "+ config.getName() +".");
            }
        }
        return new File(file, data.getUniqueName() + ".json");
    }


    private void cleanFolder(Config config, File file) {
        if (!isServerAlive()) {
            return;
        }
        // Moves are staggered like saves: after D, then 2D, and so on. Each recursive call starts
        // its own counter, so every subdirectory begins again at D.
        long delay = Settings.getSettings().getDataSaveDelay();
        File[] files = file.listFiles();
        if (files != null) {
            for (final File f : files) {
                if (f.isFile()) {
                    // Only the bare file name is matched, so a file in any subdirectory counts as
                    // known if the map has a key such as "<uniqueName>.json".
                    if (!config.getFilenameDataMap().containsKey(f.getName())) {
                        Atlantis.THREAD_POOL.schedule(() -> {
                            if (moveToBin(config, f)) {
                                AtlantisLogger.debug("Deleted instance of " + config.getName() + " " + f.getName().replace(".json", "") + ".");
                            } else {
                                AtlantisLogger.error("Failed to delete instance of " + config.getName() + " " + f.getName().replace(".json", "") + ".");
                            }
                        }, delay);
                        delay += Settings.getSettings().getDataSaveDelay();
                    }
                } else if (f.isDirectory()) {
                    cleanFolder(config, f);
                }
            }
        }
    }

    private void deleteFile(Config config, File file) {
        // Only an existing regular file is moved; directories and missing paths are ignored.
        if (!isServerAlive()) {
            return;
        }
        if (file.isFile()) {
            Atlantis.THREAD_POOL.submit(() -> {
                if (moveToBin(config, file)) {
                    AtlantisLogger.debug("Deleted instance of " + config.getName() + " " + file.getName().replace(".json", "") + ".");
                } else {
                    AtlantisLogger.error("Failed to delete instance of " + config.getName() + " " + file.getName().replace(".json", "") + ".");
                }
            });
        }
    }

    private boolean moveToBin(Config config, File file) {
        if (!ERROR_BIN.exists()) {
            ERROR_BIN.mkdirs();
        }
        int i = 1;
        // For owner O and key K, "abc.json" becomes "abc.json_O_K.backup". If that name is taken,
        // the counter is tried next, giving "abc.json_O_K(1).backup", then "(2)", until a free
        // name is found. Callers log the boolean that renameTo returns.
        File dest = new File(ERROR_BIN, file.getName() + "_" + config.getOwner() + "_" + config.getKey() + ".backup");
        while (dest.exists()) {
            dest = new File(ERROR_BIN, file.getName() + "_" + config.getOwner() + "_" + config.getKey() + "(" + i++ + ").backup");
        }
        return file.renameTo(dest);
    }

}
