/*
 * Starts the host twice in one scratch directory. The first start writes Atlantis's configs with
 * their defaults. The test then edits the thread count and the autosave delay in the settings
 * file, and the second start must follow those edits. A player who stays online still gets a file,
 * which shows the one-second autosave ran.
 */
package soltavex.shaded.aquaapi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import soltavex.testing.Host;

/** A1: Atlantis writes its configs, and the next start sizes its pool and autosaves as an edited Settings says. */
class AtlantisStartTest {

    @Test
    void writesItsConfigsAndTheNextStartFollowsTheEditedSettings() throws Exception {
        Path dir = Host.runDir("atlantis");
        String out = Host.console(dir, "wait 1");
        assertTrue(out.contains("Automatically creating 2 threads"), out);
        String settings = Host.read(dir, "config/atlantis/atlantis.json");
        // The trailing commas are part of the match, so the replace calls below hit exactly these
        // two entries.
        assertTrue(settings.contains("\"threads\": -1,") && settings.contains("\"asyncSaveDelaySeconds\": 60,"), settings);
        assertTrue(Host.read(dir, "config/atlantis/worlds.json").contains("\"atlantis:test\""));
        assertTrue(Files.isDirectory(dir.resolve("config/atlantis/players")) && Files.isDirectory(dir.resolve("config/atlantis/ui")));

        // String replacement keeps the rest of the settings file exactly as the first start wrote
        // it.
        Files.write(dir.resolve("config/atlantis/atlantis.json"), settings.replace("\"threads\": -1,", "\"threads\": 5,")
                .replace("\"asyncSaveDelaySeconds\": 60,", "\"asyncSaveDelaySeconds\": 1,").getBytes(StandardCharsets.UTF_8));
        Host.Console second = new Host.Console(dir);
        second.send("join Dev 00000000-0000-4000-8000-000000000001");
        // Dev stays online: only the autosave writes the file
        Path player = dir.resolve("config/atlantis/players/00000000-0000-4000-8000-000000000001.json");
        // About ten seconds, well beyond the one-second autosave delay.
        for (int i = 0; i < 100 && !Files.exists(player); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(player));
        // finish returns the second run's output, which must report the edited thread count.
        assertTrue(second.finish().contains("Creating 5 threads"));
        // The edited value must survive the second start writing the settings back.
        assertTrue(Host.read(dir, "config/atlantis/atlantis.json").contains("\"threads\": 5,"));
    }
}
