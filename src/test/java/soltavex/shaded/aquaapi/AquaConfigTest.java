/*
 * Drives AquaConfig the way a separate mod would, inside an in-process host. register sets up four
 * kinds of storage under one mod id, and the main test then writes, reads, edits files on disk,
 * reloads, removes and saves, checking the JSON under config/aquatest after each step. The test
 * treats writes as finishing later, so every file check goes through await, which polls for about
 * ten seconds. The two helpers run in the middle of the main test and depend on the state it has
 * built, above all the note created through getForOrPut. A separate test checks the number-list
 * Gson adapter without any host.
 */
package soltavex.shaded.aquaapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.jupiter.api.Test;

import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.DataType;
import soltavex.shaded.aquaapi.file.Lang;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;
import soltavex.shaded.aquaapi.file.storage.Volatile;
import soltavex.shaded.aquaapi.file.typeadapters.NumberListTypeAdapter;
import soltavex.testing.Host;

/** A2: another mod's configuration, data, named data and in-memory data through AquaConfig. */
class AquaConfigTest {
    /**
     * Mod id passed to every AquaConfig call; it is also the folder under config, so the files
     * land in config/aquatest.
     */
    static final String MOD = "aquatest";

    /**
     * Registered as the single file messages.json. The test expects format to find greeting both
     * by the upper-case key GREETING and by the field name, and to fill {0} and {1} from the
     * arguments in order.
     */
    @Lang
    public static class Messages implements Configuration {
        public String greeting = "&aHello {0}, you have {1} coins";
    }

    /**
     * Plain Data, kept as one file per UUID under notes/. The no-arg instance is the one handed to
     * register, and the test sets uuid and text directly because both fields are package-private.
     */
    public static class Note implements Data {
        UUID uuid;
        String text;

        public Note() {
        }

        Note(UUID uuid, String text) {
            this.uuid = uuid;
            this.text = text;
        }

        public UUID getUUID() {
            return uuid;
        }

        public void setUUID(UUID uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * NamedData, so its file is named after the name rather than the UUID: the test expects
     * boards/alpha.json, and remove is called with the name.
     */
    public static class Board extends Note implements NamedData {
        String name;

        public Board() {
        }

        Board(String name) {
            // Every board gets empty text and a random UUID, so only the name tells boards apart.
            super(UUID.randomUUID(), "");
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A Note subclass registered with Volatile storage. The test asserts that no memos folder ever
     * appears, while getFor keeps returning the same instance, even after the disk reloads.
     */
    public static class Memo extends Note {
        public Memo() {
        }
    }

    /**
     * preRegistration must come before the register calls. postRegistration is left to the caller
     * because get behaves differently before it. The test calls this again later to act out the
     * mod's next start over the files left on disk.
     */
    static void register() {
        AquaConfig.preRegistration(MOD);
        AquaConfig.register(MOD, "messages.json", Messages.class, new Messages());
        AquaConfig.register(MOD, "notes", Note.class, new Note());
        AquaConfig.register(MOD, "boards", Board.class, new Board());
        AquaConfig.register(MOD, "memos", Memo.class, new Memo(), new Volatile());
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds. It then asserts once more, so a
     * condition that never becomes true fails the test instead of being skipped.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void aModsDataIsStoredAsJsonReadBackAndRemoved() throws Exception {
        Path dir = Paths.get("config", MOD);
        // The final assertion on the thread pool depends on the host being closed by this
        // try-with-resources.
        try (Host.InProcess host = new Host.InProcess()) {
            register();
            // before postRegistration, get reads the file at once and writes the defaults into it
            assertEquals("&aHello {0}, you have {1} coins", AquaConfig.get(MOD, Messages.class).greeting);
            AquaConfig.postRegistration(MOD);
            // The defaults reach disk only after postRegistration, so the test waits until the
            // greeting key shows up in the file.
            await(() -> new String(read(dir.resolve("messages.json"))).contains("greeting"));
            assertEquals("&aHello Dev, you have 5 coins", AquaConfig.format(MOD, Messages.class, "GREETING", "Dev", 5).get());

            Note note = new Note(UUID.randomUUID(), "first");
            AquaConfig.put(MOD, Note.class, note);
            note.save();
            UUID made = UUID.randomUUID();
            // The supplier runs only when no note has that UUID yet. The second call, whose
            // supplier would build a note with text "again", must return the very instance the
            // first call created.
            Note created = AquaConfig.getForOrPut(MOD, Note.class, made, () -> new Note(made, "made")).get(5, TimeUnit.SECONDS);
            assertSame(created, AquaConfig.getForOrPut(MOD, Note.class, made, () -> new Note(made, "again")).get(5, TimeUnit.SECONDS));
            Board board = new Board("alpha");
            AquaConfig.put(MOD, Board.class, board);
            board.save();
            Memo memo = new Memo();
            memo.uuid = UUID.randomUUID();
            AquaConfig.put(MOD, Memo.class, memo);
            memo.save();
            assertSame(memo, AquaConfig.getFor(MOD, Memo.class, memo.uuid).get());
            // Waits for the files of the made note and the board. The first note's file is then
            // read directly; the JSON is pretty-printed with a space after each colon.
            await(() -> Files.exists(dir.resolve("notes/" + made + ".json")) && Files.exists(dir.resolve("boards/alpha.json")));
            assertTrue(new String(read(dir.resolve("notes/" + note.uuid + ".json"))).contains("\"text\": \"first\""));
            assertFalse(Files.exists(dir.resolve("memos")));

            // an edited file: load takes it in, loadAll(DATA) reads the notes again from disk, and
            // what is enqueued meanwhile runs after the reads (a task enqueued once the reads are
            // done runs at once, maybe before one still queued)
            Files.write(dir.resolve("messages.json"), "{\"greeting\": \"Hi {0}\"}".getBytes(StandardCharsets.UTF_8));
            // Tasks append from another thread while await reads size, so the list must allow
            // concurrent access.
            List<String> seen = new CopyOnWriteArrayList<>();
            AquaConfig.load(MOD, Messages.class);
            AquaConfig.enqueue(MOD, () -> seen.add(AquaConfig.get(MOD, Messages.class).greeting));
            AquaConfig.loadAll(MOD, DataType.DATA);
            // Expects 2 notes, the first one put and the one made through getForOrPut, both read
            // back from disk.
            AquaConfig.enqueue(MOD, () -> seen.add("notes " + AquaConfig.getAll(MOD, Note.class).size()));
            await(() -> seen.size() == 2);
            assertTrue(seen.containsAll(Arrays.asList("Hi {0}", "notes 2")));
            queuedTasksMayQueueMore();
            assertEquals("Hi Dev", AquaConfig.format(MOD, Messages.class, "greeting", "Dev").get());
            // loadAll replaced the cached note with a fresh object read from disk, so identity
            // differs while the text survives. The volatile memo has nothing on disk and stays the
            // same object.
            assertTrue(AquaConfig.getFor(MOD, Note.class, note.uuid).get() != note);
            assertEquals("first", AquaConfig.<Note>getFor(MOD, Note.class, note.uuid).get().text);
            assertSame(memo, AquaConfig.getFor(MOD, Memo.class, memo.uuid).get());

            // remove completes with the removed object; the next line shows it is gone from the
            // cache as well.
            assertEquals(note.uuid, AquaConfig.remove(MOD, Note.class, note.uuid).get(5, TimeUnit.SECONDS).getUUID());
            assertNull(AquaConfig.getFor(MOD, Note.class, note.uuid).get());
            // A named entry is removed by its name. The cast is only there to reach the name
            // field.
            assertEquals("alpha", ((Board) AquaConfig.remove(MOD, Board.class, "alpha").get(5, TimeUnit.SECONDS)).name);
            await(() -> !Files.exists(dir.resolve("boards/alpha.json")) && !Files.exists(dir.resolve("notes/" + note.uuid + ".json")));
            // an id that holds no data: null, no error logged, the stored data as it was
            int from = host.output().length();
            assertNull(AquaConfig.remove(MOD, Note.class, UUID.randomUUID()).get(5, TimeUnit.SECONDS));
            assertNull(AquaConfig.remove(MOD, Memo.class, UUID.randomUUID()).get(5, TimeUnit.SECONDS));
            assertFalse(host.output().substring(from).contains("Failed to delete"));
            // Only the made note is left, since the first one was removed.
            assertEquals(1, AquaConfig.getAll(MOD, Note.class).size());
            assertSame(memo, AquaConfig.getFor(MOD, Memo.class, memo.uuid).get());
            savesCompleteOnceWritten(dir, made);

            Messages messages = AquaConfig.get(MOD, Messages.class);
            messages.greeting = "Bye {0}";
            messages.save();
            // The edit goes straight into the cached instance. saveAll(DATA) writes it without any
            // put.
            AquaConfig.<Note>getFor(MOD, Note.class, made).get().text = "remade";
            AquaConfig.saveAll(MOD, DataType.DATA);
            await(() -> new String(read(dir.resolve("notes/" + made + ".json"))).contains("remade")
                    && new String(read(dir.resolve("messages.json"))).contains("Bye"));

            // the mod's next start reads what is left
            register();
            AquaConfig.postRegistration(MOD);
            // Once isBusy is false the queued loads are done, so the reads below see what was on
            // disk.
            await(() -> !AquaConfig.isBusy(MOD));
            assertEquals("remade", AquaConfig.<Note>getFor(MOD, Note.class, made).get().text);
            assertEquals(1, AquaConfig.getAll(MOD, Note.class).size());
            assertEquals("Bye {0}", AquaConfig.get(MOD, Messages.class).greeting);
            // othermod was never registered, so getOrElse hands back the fallback object itself.
            assertSame(messages, AquaConfig.getOrElse("othermod", Messages.class, messages));
        }
        // Closing the host must also shut the shared pool down.
        assertTrue(Atlantis.THREAD_POOL.isShutdown());
    }

    /** A data save completes once its files are written, and at once when there is nothing to write. */
    static void savesCompleteOnceWritten(Path dir, UUID made) throws Exception {
        AquaConfig.<Note>getFor(MOD, Note.class, made).get().text = "saved";
        // The data config is looked up by the class's canonical name. write() must complete with
        // true once the file holds the new text, so the read that follows needs no polling.
        assertTrue(AquaConfig.getInstance(MOD).getConfig(Note.class.getCanonicalName()).write().get(5, TimeUnit.SECONDS));
        assertTrue(new String(read(dir.resolve("notes/" + made + ".json"))).contains("\"text\": \"saved\""));
        // All boards were removed above, so this checks the case with nothing to write.
        assertTrue(AquaConfig.getInstance(MOD).getConfig(Board.class.getCanonicalName()).write().get(5, TimeUnit.SECONDS));
    }

    /** Each queued task reloads the notes, so the mod is busy again, and queues a follow-up that runs too. */
    static void queuedTasksMayQueueMore() throws Exception {
        // Two follow-ups are expected. Each is queued from inside a task that is already running,
        // right after that task starts another reload.
        List<String> seen = new CopyOnWriteArrayList<>();
        AquaConfig.loadAll(MOD, DataType.DATA);
        AquaConfig.enqueue(MOD, () -> {
            AquaConfig.loadAll(MOD, DataType.DATA);
            AquaConfig.enqueue(MOD, () -> seen.add("mod follow-up"));
        });
        // The class-scoped enqueue passes its task one argument, which these tasks ignore.
        AquaConfig.enqueue(MOD, Note.class, all -> {
            AquaConfig.load(MOD, Note.class);
            AquaConfig.enqueue(MOD, Note.class, again -> seen.add("notes follow-up"));
        });
        await(() -> seen.size() == 2);
    }

    @Test
    void numberListsKeepNegativeValuesAndTakeAtomicOnes() {
        Type ints = new TypeToken<List<Integer>>() {}.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(ints,
                new NumberListTypeAdapter<>(Integer.class, Integer::valueOf, Long::intValue, String::valueOf)).create();
        // Written as 4, -1, -3, -2, the list reads back sorted as -3, -2, -1, 4. Order is not
        // kept, but negative values survive even though the encoding uses a dash.
        assertEquals(Arrays.asList(-3, -2, -1, 4), gson.fromJson(gson.toJson(Arrays.asList(4, -1, -3, -2), ints), ints));

        Type atomics = new TypeToken<List<AtomicInteger>>() {}.getType();
        // The adapter is given the element class, a function that parses text, a function from a
        // whole number and a formatter, in that order.
        Gson atomicGson = new GsonBuilder().registerTypeAdapter(atomics, new NumberListTypeAdapter<>(AtomicInteger.class,
                s -> new AtomicInteger(Integer.parseInt(s)), c -> new AtomicInteger(c.intValue()), String::valueOf)).create();
        // The list 2, 1 comes out as the single string "1-2": sorted, with the consecutive values
        // joined into a range.
        assertEquals("\"1-2\"", atomicGson.toJson(Arrays.asList(new AtomicInteger(2), new AtomicInteger(1)), atomics));
    }

    /**
     * Any failure gives an empty array, so a poll sees "no content yet" instead of throwing while
     * a file is missing or only partly written.
     */
    static byte[] read(Path path) {
        try {
            return Files.readAllBytes(path);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
