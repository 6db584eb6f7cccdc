/*
 * Runs the full host twice through console scripts in one directory to check that player data
 * outlives a restart. The first session joins, sets a 600-second cooldown through the test mod's
 * command and leaves. The second session reads both the Atlantis player file and the mod's
 * cooldown file back. The test mod's class is copied into a folder added to the class path, so the
 * runners load it as a mod. A second test plants a truncated player file and expects the join to
 * leave it byte for byte.
 */
package soltavex.shaded.aquaapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import soltavex.testing.Host;
import soltavex.testing.aquamod.AquaTestMod;

/** A3: joining creates or updates the player's data, leaving saves it, the next start reads it back. */
class PlayerDataTest {
    static final String DEV = "00000000-0000-4000-8000-000000000001";

    @Test
    void joiningAndLeavingKeepAtlantisAndModPlayerDataAcrossARestart() throws Exception {
        Path dir = Host.runDir("playerdata");
        addTestMod(dir.resolve("aquatest"));
        String first = Host.console(dir, "join Dev " + DEV, "wait 1", "/cooldown Dev vote 600", "leave Dev", "wait 1");
        assertTrue(first.contains("[aquatest] Dev login 1") && first.contains("[aquatest] Dev logout 1"), first);
        // Either 599 or 600, because a second can tick over between setting and querying the
        // cooldown.
        assertTrue(first.matches("(?s).*\\[aquatest] vote left (599|600)\n.*"), first);
        String player = Host.read(dir, "config/atlantis/players/" + DEV + ".json");
        // With no skin known, the file stores an empty skin string.
        assertTrue(player.contains("\"name\": \"Dev\"") && player.contains("\"skin\": \"\""), player);
        assertTrue(Host.read(dir, "config/aquatest/cooldowns/" + DEV + ".json").contains("\"vote\""));

        String second = Host.console(dir, "join Dev " + DEV, "wait 1", "/cooldown Dev vote", "leave Dev", "wait 1");
        assertTrue(second.contains("[aquatest] Dev login 2"), second);
        // A restart plus the waits uses up some of the cooldown but less than a hundred seconds,
        // so the remainder is between 500 and 599.
        assertTrue(second.matches("(?s).*\\[aquatest] vote left 5\\d\\d\n.*"), second);
        // The second join must record a later lastLogin than the first file had.
        assertTrue(lastLogin(Host.read(dir, "config/atlantis/players/" + DEV + ".json")) > lastLogin(player));
    }

    @Test
    void aPlayerFileThatCannotBeReadIsNotReplacedOnJoin() throws Exception {
        Path dir = Host.runDir("playerdata-unread");
        // The JSON object is never closed, so reading it must fail.
        String cut = "{\"uuid\": \"" + DEV + "\", \"name\": \"Dev\", \"lastLogin\": 1700000000000";
        Files.createDirectories(dir.resolve("config/atlantis/players"));
        Files.write(dir.resolve("config/atlantis/players/" + DEV + ".json"), cut.getBytes(StandardCharsets.UTF_8));
        Host.console(dir, "join Dev " + DEV, "wait 1", "leave Dev", "wait 1");
        assertEquals(cut, Host.read(dir, "config/atlantis/players/" + DEV + ".json"));
    }

    /** A mod folder (its mods.toml and @Mod class) put last on the class path of the runners started. */
    static void addTestMod(Path root) throws Exception {
        // The folder of compiled test classes, found from where AquaTestMod was loaded.
        Path classes = Paths.get(AquaTestMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        String file = AquaTestMod.class.getName().replace('.', '/') + ".class";
        // The class is copied under its package path so the loader finds it by name.
        Files.createDirectories(root.resolve(file).getParent());
        Files.copy(classes.resolve(file), root.resolve(file));
        Files.createDirectories(root.resolve("META-INF"));
        Files.write(root.resolve("META-INF/mods.toml"),
                "modLoader=\"javafml\"\n[[mods]]\nmodId=\"aquatest\"\nversion=\"1.0\"\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + root);
    }

    static long lastLogin(String json) {
        // Fails the test when the field is missing instead of falling back to a default.
        Matcher m = Pattern.compile("\"lastLogin\": (\\d+)").matcher(json);
        assertTrue(m.find(), json);
        return Long.parseLong(m.group(1));
    }
}
