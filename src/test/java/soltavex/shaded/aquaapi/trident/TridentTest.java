/*
 * Tests the /atlantis commands, login messages, page-name logging, the decoration editor and world
 * creation against one in-process host that all tests share. Startup seeds Forge's version-check
 * results, records what /atlantis prints before the mod scan ends, then waits past the scan. The
 * tests run in @Order sequence and keep the host's output, its players and the config files on
 * disk between them, so each one depends on the state the earlier ones leave behind. Each test
 * feeds console lines to host.handle and checks the printed transcript, where text in braces
 * stands for a click or hover event.
 */
package soltavex.shaded.aquaapi.trident;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.VersionChecker;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

import soltavex.shaded.aquaapi.ui.api.AtlantisPage;
import soltavex.shaded.aquaapi.ui.api.AtlantisUI;
import soltavex.testing.Host;

/**
 * A6, A7: /atlantis and its sub-commands, the decoration editor, worlds and the login messages, in
 * one run of the runner that waits once for the 30 s mod scan. Shibapi's update check is set to
 * OUTDATED before the scan, as Forge's checker would report a newer version.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TridentTest {
    /**
     * The trailing "op" is what sets Dev apart from Guest: test 2 expects Guest's /atlantis mods
     * to print no Mods line, and test 3 expects only Dev to get the out-of-date warning.
     */
    static final String DEV = "join Dev 00000000-0000-4000-8000-000000000001 op";
    static final String WATERDUDE = "join Water 00000000-0000-4000-8000-000000000000";
    /**
     * The page's fully qualified class name is what the logged page names, the decorate command
     * and the decoration file name under config/atlantis/ui all use.
     */
    static final String PAGE = AtlantisPage.class.getName();
    static Host.InProcess host;
    /**
     * Holds only the output from the joins and the two commands sent before the 31 s wait, so test
     * 1 can check the pre-scan answers apart from later output.
     */
    static String beforeScan;

    @BeforeAll
    static void startAndWaitForTheScan() throws Exception {
        host = new Host.InProcess();
        // VersionChecker.results is static, so get(null) reads it; the cast is unchecked and
        // relies on the map holding ModInfo keys and CheckResult values.
        Field results = VersionChecker.class.getDeclaredField("results");
        results.setAccessible(true);
        // Only the shibapi entry is added, so every other mod has no result; test 2 expects those
        // mods to show "Latest: ?" and "Failed to fetch info" in yellow, and shibapi to show
        // "2.0.0" and Outdated in red.
        for (ModInfo mod : FMLLoader.getLoadingModList().getMods()) {
            if (mod.getModId().equals("shibapi")) {
                ((Map<ModInfo, VersionChecker.CheckResult>) results.get(null)).put(mod,
                        new VersionChecker.CheckResult(VersionChecker.Status.OUTDATED, "2.0.0", null, null));
            }
        }
        // Both /atlantis calls come before the wait, so each is answered with the loading message
        // that test 1 expects twice in a row.
        beforeScan = host.handle(DEV, "join Guest", "Dev: /atlantis", "Dev: /atlantis mods");
        // 31 s is one second longer than the 30 s scan, so every test after this runs with the
        // scan finished.
        host.handle("wait 31");
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    static ServerPlayerEntity player(String name) {
        return host.runner.getServer().func_184103_al().func_152612_a(name);
    }

    /** Opens a page for Dev as another mod does, then handles the lines; returns all printed since the open. */
    static String openPage(String... lines) {
        // Marking the output length first lets substring(from) return only what the open and the
        // handled lines print.
        int from = host.output().length();
        // Three rows gives the generic_9x3 screen that tests 5 and 6 look for.
        AtlantisUI.open(player("Dev"), AtlantisPage.builder().setRows(3).build());
        host.handle(lines);
        return host.output().substring(from);
    }

    @Test
    @Order(1)
    void infoMessageAfterTheScan() {
        assertTrue(beforeScan.contains("[chat Dev] [Trident] Trident is loading...\n[chat Dev] [Trident] Trident is loading..."), beforeScan);
        assertFalse(beforeScan.contains("Coralfin"), beforeScan);
        // Guest is not an operator, yet /poseidon still answers, and the expected message also
        // carries an open_url click and a hover text.
        String out = host.handle("Guest: /poseidon");
        assertTrue(out.contains("[chat Guest] [Trident] By Coralfin, powered by Atlantis: Pixelmon.[L] Click for more information!"
                + "{open_url:https://invite.example/community|hover:Click to visit Atlantis Development!}"), out);
    }

    @Test
    @Order(2)
    void modsListsEveryModByItsVersionCheck() {
        // Dev and Guest both ask for the list here; the assertions expect a Mods line for Dev and
        // none for Guest.
        String out = host.handle("Dev: /atlantis modlist", "Guest: /atlantis mods");
        assertTrue(out.contains("[chat Dev] [Trident] Mods: Minecraft{hover:Name: Minecraft\\nID: minecraft\\n\\nVersion: 1.16.5\\nLatest: ?\\n\\n"
                + "\u25B2 Failed to fetch info}, Forge{"), out);
        assertTrue(out.contains(", Shibapi{hover:Name: Shibapi\\nID: shibapi\\n\\nVersion: 1.0.0\\nLatest: 2.0.0\\n\\n\u2717 Outdated}, "
                + "Pixelmon{open_url:https://pixelmonmod.com/|hover:Name: Pixelmon\\nID: pixelmon\\n\\nVersion: 9.1.13\\nLatest: ?\\n\\n"
                + "\u25B2 Failed to fetch info\\n\\nClick to open issue tracker}"), out);
        assertFalse(out.contains("[chat Guest] [Trident] Mods"), out);
        // The colours are read from the component itself rather than the transcript, because the
        // printed text carries no colour.
        assertEquals(Color.func_240744_a_(TextFormatting.YELLOW), colourOf("Minecraft"));
        assertEquals(Color.func_240744_a_(TextFormatting.RED), colourOf("Shibapi"));
    }

    /**
     * Walks the parts of Trident.MODLIST and returns the colour of the first part whose text
     * equals the mod name; when no part matches it returns null, and the assertEquals that called
     * it fails.
     */
    static Color colourOf(String mod) {
        for (ITextComponent part : Trident.MODLIST.func_150253_a()) {
            if (part.getString().equals(mod)) {
                return part.func_150256_b().func_240711_a_();
            }
        }
        return null;
    }

    @Test
    @Order(3)
    void loginWarnsOfOutdatedModsAndAnnouncesTheDeveloper() {
        // Leaving and rejoining makes the login messages print again; Water is the last to join,
        // and the developer announcement is expected in the chat of all three players.
        String out = host.handle("leave Dev", DEV, "leave Guest", "join Guest", WATERDUDE);
        assertTrue(out.contains("[chat Dev] [Trident] Out of date mods: Shibapi{hover:"), out);
        assertFalse(out.contains("[chat Guest] [Trident] Out of date"), out);
        for (String name : new String[] {"Dev", "Guest", "Water"}) {
            assertTrue(out.contains("[chat " + name + "] [Trident] Coralfin, the developer of Pixelmon, has joined!"), out);
        }
    }

    @Test
    @Order(4)
    void reloadReadsTheEditedSettings() throws Exception {
        Path settings = Paths.get("config/atlantis/atlantis.json");
        String json = new String(Files.readAllBytes(settings), StandardCharsets.UTF_8);
        // The plain text replace only matches when the file has exactly one space after the colon;
        // with any other spacing the file stays unchanged and the later assertFalse fails.
        Files.write(settings, json.replace("\"tridentPublicMessage\": true", "\"tridentPublicMessage\": false")
                .getBytes(StandardCharsets.UTF_8));
        // The half-second wait lets the reload take effect before Water rejoins, so with public
        // messages off no "has joined!" line is expected.
        String out = host.handle("Dev: /atlantis reload", "wait 0.5", "leave Water", WATERDUDE);
        assertTrue(out.contains("[chat Dev] [Trident] Reloaded Atlantis configuration."), out);
        assertFalse(out.contains("has joined!"), out);
    }

    @Test
    @Order(5)
    void logPageNamesTellsOfEachPageOpened() {
        assertTrue(host.handle("Dev: /atlantis logpagenames").contains("[chat Dev] [Trident] Now logging opened page names to chat and console."));
        // The open happens while logging is on, and the /trident form of the command then turns
        // logging off again; the second open below checks that nothing is logged after that.
        String out = openPage("wait 0.5", "close Dev", "Dev: /trident logpagenames");
        assertTrue(out.contains("[chat Dev] [Trident] [Copy]{copy_to_clipboard:" + PAGE + "|hover:Click to copy to clipboard} [Decorate]"
                + "{run_command:/trident decorate " + PAGE + "|hover:Click to open decoration editor} Just opened: " + PAGE), out);
        // Besides the chat line with its Copy and Decorate buttons, the same text is expected in
        // the console with an [Atlantis] prefix.
        assertTrue(out.contains("[Atlantis]: Just opened: " + PAGE), out);
        assertTrue(out.contains("[chat Dev] [Trident] No longer logging opened page names to chat and console."), out);
        out = openPage("wait 0.5", "close Dev");
        assertTrue(out.contains("[screen Dev] open generic_9x3"), out);
        assertFalse(out.contains("Just opened"), out);
    }

    @Test
    @Order(6)
    void decorationEditorPaintsPinsAndSaves() throws Exception {
        // The tab line checks that completing "decorate s" offers the page class name; the editor
        // then opens with the simple class name in its title.
        String out = openPage("wait 0.5", "close Dev", "tab Dev: /atlantis decorate s", "Dev: /atlantis decorate " + PAGE, "wait 0.5");
        assertTrue(out.contains("[tab Dev] " + PAGE), out);
        assertTrue(out.contains("[screen Dev] open generic_9x3 \"Editing: AtlantisPage\""), out);
        // right click: the palette; right click on the first pinned pane unpins it, on the first
        // registry item after the pins pins that
        out = host.handle("click Dev 5 1", "wait 0.5", "click Dev 0 1", "wait 0.5");
        assertTrue(out.contains("[screen Dev] open generic_9x6 \"Choose a brush\""), out);
        assertTrue(out.contains("0: minecraft:orange_stained_glass_pane x1 \"Orange Stained Glass Pane\" lore:[Left click to select brush, Right click to unpin brush]"), out);
        assertTrue(out.contains("15: pixelmon:orb x1 \"Orb\" lore:[Left click to select brush, Right click to pin brush]"), out);
        // A right click on slot 15 pins that entry, after which its lore offers to unpin it, and
        // the pinned list in atlantis.json is written with the new entry last.
        out = host.handle("click Dev 15 1", "wait 0.5");
        assertTrue(out.contains("15: pixelmon:orb x1 \"Orb\" lore:[Left click to select brush, Right click to unpin brush]"), out);
        String settings = Host.read(Paths.get("."), "config/atlantis/atlantis.json");
        assertFalse(settings.contains("minecraft:white_stained_glass_pane"), settings);
        assertTrue(settings.contains("minecraft:black_stained_glass_pane\",\n    \"pixelmon:orb\"\n"), settings);
        // left click picks the brush, then a click paints slot 5 of the page
        out = host.handle("click Dev 2", "wait 0.5", "click Dev 5", "wait 0.5", "close Dev", "wait 0.5");
        assertTrue(out.contains("5: minecraft:light_blue_stained_glass_pane x1"), out);
        // The decoration file is named after the page class and keys each painted slot by its
        // index as a string.
        assertTrue(Host.read(Paths.get("."), "config/atlantis/ui/" + PAGE + ".json").contains("\"5\": \"minecraft:light_blue_stained_glass_pane\""));
        out = openPage("wait 0.5", "close Dev");
        // Opened again the way another mod would, the page has an empty title and the painted pane
        // in slot 5, so the saved decoration applies outside the editor.
        assertTrue(out.contains("[screen Dev] open generic_9x3 \"\"\n"), out);
        assertTrue(out.contains("[slots Dev] 5: minecraft:light_blue_stained_glass_pane x1"), out);
    }

    @Test
    @Order(7)
    void worldNewAttachesAndSavesTheWorld() throws Exception {
        // The half-second wait lets the new world be created and saved before its key is looked up
        // and worlds.json is read.
        host.handle("Dev: /atlantis world new moon", "wait 0.5");
        List<String> keys = new ArrayList<>();
        for (ServerWorld world : host.runner.getServer().func_212370_w()) {
            keys.add(world.func_234923_W_().func_240901_a_().toString());
        }
        // the stored default world was attached at server start, the new one at once
        assertEquals(Arrays.asList("minecraft:overworld", "atlantis:test", "atlantis:moon"), keys);
        String worlds = Host.read(Paths.get("."), "config/atlantis/worlds.json");
        // The entry is keyed by the world's resource key and also holds that key under "world".
        assertTrue(worlds.contains("\"atlantis:moon\": {\n      \"world\": \"atlantis:moon\""), worlds);
    }
}
