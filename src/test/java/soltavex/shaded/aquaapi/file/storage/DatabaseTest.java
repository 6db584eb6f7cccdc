/*
 * Exercises Database storage against a MariaDB server on the local default port, logged in as root
 * with an empty password. Registering creates the table, saves insert and update rows, reads by
 * UUID and by name rebuild objects, and remove deletes a row. Settings are changed before the
 * Database is built, so the mod-id prefix, the remapped database name and a session variable all
 * take effect. Writes are observed through poll, which retries a query until it returns a row. The
 * finally block drops the test database whatever the outcome.
 */
package soltavex.shaded.aquaapi.file.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.Config;
import soltavex.shaded.aquaapi.file.DatabaseEncoders;
import soltavex.shaded.aquaapi.file.DatabaseSerializable;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;
import soltavex.testing.Host;

/** A4: another mod's data class kept in MariaDB through Database. */
class DatabaseTest {
    /**
     * No database in the URL, so every query names DB explicitly.
     */
    static final String URL = "jdbc:mariadb://127.0.0.1:3306/";
    static final String DB = "shibapi_test_db";

    /**
     * Each field names its column type: the UUID as 36-character text and primary key, name as a
     * unique key, the list as JSON through the JSON encoder, and since as a YEAR column read back
     * as an int.
     */
    public static class Stash implements NamedData {
        @DatabaseSerializable(type = "VARCHAR(36)", primaryKey = true)
        public UUID uuid;
        @DatabaseSerializable(type = "VARCHAR(32)", uniqueKey = true)
        public String name;
        @DatabaseSerializable(type = DatabaseEncoders.Defaults.INT)
        public int coins;
        @DatabaseSerializable(type = DatabaseEncoders.Defaults.JSON, encoder = DatabaseEncoders.JSON)
        public List<String> items = new ArrayList<>();
        @DatabaseSerializable(type = DatabaseEncoders.Defaults.YEAR)
        public int since;

        public Stash() {
        }

        Stash(String name, int coins, String... items) {
            this.uuid = UUID.randomUUID();
            this.name = name;
            this.coins = coins;
            this.items.addAll(Arrays.asList(items));
        }

        public UUID getUUID() { return uuid; }
        public void setUUID(UUID uuid) { this.uuid = uuid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    @Test
    @Timeout(30) // a read that fails on its pool thread never completes its future
    void writesReadsListsAndDeletesRows() throws Exception {
        try (Connection sql = DriverManager.getConnection(URL, "root", "");
             Host.InProcess host = new Host.InProcess()) {
            // Maps the stasher mod id to the test database, so its table is created in that
            // schema.
            Settings.getSettings().getRemappedDatabaseNames().put("stasher", DB);
            // Adds the mod id to table names: registered as Stashes, the table becomes
            // stasher_stashes.
            Settings.getSettings().setModIDPrefixOnTableNames(true);
            // Added to the pool properties; the test then reads @@wait_timeout on a pooled
            // connection to see it applied.
            Settings.getSettings().getHikariProperties().put("sessionVariables", "wait_timeout=4321");
            Database db = new Database(URL, "stasher-pool", 2, "user=root");
            AquaConfig.preRegistration("stasher");
            AquaConfig.register("stasher", "Stashes", Stash.class, new Stash(), db);
            Config config = AquaConfig.getInstance("stasher").getConfig(Stash.class.getCanonicalName());
            try {
                // Polled because the table may appear only after register returns.
                assertEquals("stasher_stashes", poll(sql, "SELECT table_name FROM information_schema.tables"
                        + " WHERE table_schema = '" + DB + "'"));
                try (Connection pooled = db.getConnection()) {
                    assertEquals("4321", poll(pooled, "SELECT @@wait_timeout"));
                }

                // The name contains an apostrophe, which checks that quoting in the generated SQL
                // holds up.
                Stash gold = new Stash("O'Brien", 7, "apple", "stone");
                gold.since = 2019;
                AquaConfig.put("stasher", Stash.class, gold);
                gold.save();
                assertEquals("O'Brien 7 [\"apple\",\"stone\"]", poll(sql, "SELECT concat_ws(' ', name, coins,"
                        + " json_compact(items)) FROM " + DB + ".stasher_stashes WHERE uuid = '" + gold.uuid + "'"));
                // gold changes without another put. Saving the class writes both stashes, and the
                // HAVING clause keeps poll waiting until both the count 2 and the new maximum 9
                // show up.
                gold.coins = 9;
                AquaConfig.put("stasher", Stash.class, new Stash("tin", 1));
                AquaConfig.save("stasher", Stash.class);
                assertEquals("2 9", poll(sql, "SELECT concat(count(*), ' ', max(coins)) FROM " + DB
                        + ".stasher_stashes HAVING count(*) = 2 AND max(coins) = 9"));

                // Empties the cache, so the two reads below must come from the table.
                config.clearAll();
                Stash byUUID = (Stash) config.readPlayerData(gold.uuid).get();
                assertEquals("O'Brien", byUUID.name);
                assertEquals(Arrays.asList("apple", "stone"), byUUID.items);
                assertEquals(2019, byUUID.since);
                // A read by name goes through the unique name column and must return the same UUID
                // and the updated coins.
                Stash byName = (Stash) config.readNamedData("O'Brien").get();
                assertEquals(gold.uuid, byName.uuid);
                assertEquals(9, byName.coins);

                // load reads every row, which gives both stashes sorted by name.
                AquaConfig.load("stasher", Stash.class);
                assertEquals("O'Brien, tin", AquaConfig.getAll("stasher", Stash.class).stream()
                        .map(s -> s.name).sorted().collect(Collectors.joining(", ")));
                readAndSaveCompleteOnceDone(sql, config);

                assertEquals(gold.uuid, AquaConfig.remove("stasher", Stash.class, gold.uuid).get().getUUID());
                assertNull(config.readPlayerData(gold.uuid).get());
                // One row is left, so the first-row query returns its name.
                assertEquals("tin", poll(sql, "SELECT name FROM " + DB + ".stasher_stashes"));
            } finally {
                try (Statement stmt = sql.createStatement()) {
                    stmt.execute("DROP DATABASE IF EXISTS " + DB);
                }
            }
        }
    }

    /** A read of the table completes once its rows are in, a save once they are written. */
    static void readAndSaveCompleteOnceDone(Connection sql, Config config) throws Exception {
        // thenApply counts the cache only after the read's future completes, so both rows must be
        // in by then.
        assertEquals(2, config.getStorage().read(config, false).thenApply(r -> config.getAll().size()).get());
        // The cached instances are edited directly, and write() then saves the whole config.
        config.<Stash>getAll().forEach(s -> s.coins = 3);
        assertTrue(config.write().get());
        assertEquals("2", poll(sql, "SELECT count(*) FROM " + DB + ".stasher_stashes WHERE coins = 3"));
    }

    /** The first column of the first row once the query gives one, at most ten seconds. */
    static String poll(Connection connection, String query) throws Exception {
        // 100 tries at 100 ms, about ten seconds. SQL errors such as a missing table count as not
        // ready yet.
        for (int i = 0; i < 100; i++) {
            try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query)) {
                if (rs.next()) {
                    return rs.getString(1);
                }
            } catch (java.sql.SQLException ignored) {
            }
            Thread.sleep(100);
        }
        // Gives null after the last try, so the calling assertEquals fails and shows what was
        // expected.
        return null;
    }
}
