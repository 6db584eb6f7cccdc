/*
 * Drives the /shibapi inventory and selection GUIs through the console runner and checks the
 * printed transcript. Each test passes a script of join, pokegive, command and click lines to
 * Host.console and gets back everything printed. inOrder then asserts that the expected fragments
 * appear in sequence, so a slot that is drawn again must show up again later in the output. The
 * run helpers prepend the same join and a first pokegive, so every GUI test starts with the player
 * holding at least one Pokemon. The inventory and layout tests also read the files written under
 * their run directory.
 */
package soltavex.shibapi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import soltavex.testing.Host;

/** S7, S8: /shibapi inventory and the selection GUIs, run by the RIBCHOP player through the runner. */
class GuiCommandTest {
    /**
     * The fixed UUID makes the per-player inventory file name predictable; the inventory test
     * reads config/shibapi/debug/<that uuid>.yml.
     */
    private static final String JOIN = "join Dev 00000000-0000-4000-8000-000000000001 op";

    /** The player joins with the party given, then the lines run; returns what was printed. */
    private static String run(Path dir, String party, String... lines) throws Exception {
        // Two extra entries hold the join and the first pokegive, and the caller's lines are
        // copied after them. Three lines therefore give a five-line script: join, pokegive, then
        // the three.
        String[] all = new String[lines.length + 2];
        all[0] = JOIN;
        all[1] = "pokegive Dev species:" + party;
        System.arraycopy(lines, 0, all, 2, lines.length);
        return Host.console(dir, all);
    }

    /**
     * Tests that never inspect files share one run directory named gui.
     */
    private static String run(String party, String... lines) throws Exception {
        return run(Host.runDir("gui"), party, lines);
    }

    /** The texts appear in this order (each after the one before). */
    private static void inOrder(String out, String... texts) {
        // at is the index just past the previous match, so each search starts there and enforces
        // the order. For "a", "b" on "b a b", "a" is found at 2, at becomes 3, and "b" is found at
        // 4 rather than 0. An empty texts list passes.
        int at = 0;
        for (String text : texts) {
            int found = out.indexOf(text, at);
            assertTrue(found >= 0, "missing after " + at + ": " + text + " in " + Arrays.toString(texts) + "\n" + out);
            at = found + text.length();
        }
    }

    /**
     * For example, slot(10, "pixelmon:orb", "blaze") gives [slots Dev] 10: pixelmon:orb x1
     * "blaze". Callers append " enchanted" to match a highlighted slot, or "\n" to match the same
     * slot ending without it.
     */
    private static String slot(int index, String item, String name) {
        return "[slots Dev] " + index + ": " + item + " x1 \"" + name + "\"";
    }

    /**
     * Two separate console runs share one directory. The first puts items into slots and closes
     * the screen, which must leave each slot in the YAML file as an item string keyed by slot
     * number. The second run only reopens the screen, so the slots it shows can come only from
     * that file. Slot 26 is the last of the 27 slots of a 9x3 screen.
     */
    @Test
    void inventoryKeepsWhatIsPutInItsYamlFileOverARestart() throws Exception {
        Path dir = Host.runDir("inventory");
        String out = Host.console(dir, JOIN, "Dev: /shibapi inventory", "put Dev 0 minecraft:diamond 5",
                "put Dev 26 minecraft:stick", "close Dev");
        inOrder(out, "[chat Dev] Opening inv", "[screen Dev] open generic_9x3 \"\"");
        String file = Host.read(dir, "config/shibapi/debug/00000000-0000-4000-8000-000000000001.yml");
        assertTrue(file.contains("0: '{id:\"minecraft:diamond\",Count:5b}'"), file);
        assertTrue(file.contains("26: '{id:\"minecraft:stick\",Count:1b}'"), file);

        out = Host.console(dir, JOIN, "Dev: /shibapi inventory");
        inOrder(out, "[screen Dev] open generic_9x3", "[slots Dev] 0: minecraft:diamond x5", "[slots Dev] 26: minecraft:stick x1");
    }

    /**
     * The party is Bulbasaur then Charmander, so slot 12 is an empty party slot shown as a white
     * pane named Empty. Clicking 10 and then 11 moves the highlight: slot 10 is drawn again
     * without " enchanted" (the "\n" suffix), and slot 11 gains it. Slot 16 confirms.
     */
    @Test
    void pokemonSelectHighlightsTheClickedPartySlotAndConfirms() throws Exception {
        String out = run("Bulbasaur", "pokegive Dev species:Charmander", "Dev: /shibapi pokemonselect",
                "click Dev 10", "click Dev 11", "click Dev 16");
        inOrder(out, "[screen Dev] open generic_9x3 \"Testing\"", slot(10, "pixelmon:pixelmon_sprite", "Bulbasaur"),
                slot(11, "pixelmon:pixelmon_sprite", "Charmander"), slot(12, "minecraft:white_stained_glass_pane", "Empty"),
                "[chat Dev] 10", slot(10, "pixelmon:pixelmon_sprite", "Bulbasaur") + " enchanted",
                "[chat Dev] 11", slot(10, "pixelmon:pixelmon_sprite", "Bulbasaur") + "\n",
                slot(11, "pixelmon:pixelmon_sprite", "Charmander") + " enchanted", "[chat Dev] Confirm clicked");
    }

    /**
     * Slot 10 and confirm pick the Pokemon, and a second screen then lists its abilities as orbs.
     * Clicking 11 and confirming names solarpower with party slot 0, and the screen closes.
     */
    @Test
    void abilityShowsTheChosenPokemonsAbilitiesAndConfirmsOne() throws Exception {
        String out = run("Charmander", "Dev: /shibapi ability", "click Dev 10", "click Dev 16", "click Dev 11", "click Dev 16");
        inOrder(out, "[screen Dev] open generic_9x3 \"Ability Testing\"", "[chat Dev] 1", "[chat Dev] Going to Ability",
                slot(10, "pixelmon:orb", "blaze"), slot(11, "pixelmon:orb", "solarpower"),
                slot(11, "pixelmon:orb", "solarpower") + " enchanted", "[chat Dev] Ability: solarpower Slot: 0",
                "[screen Dev] close");
    }

    @Test
    void paletteShowsThePalettesOfTheChosenPokemonAndConfirmsOne() throws Exception {
        // Same two-step flow as the ability test, with palettes shown as sprites; slot 11, shiny,
        // is the one confirmed.
        String out = run("Charmander", "Dev: /shibapi palette", "click Dev 10", "click Dev 16", "click Dev 11",
                "click Dev 16");
        inOrder(out, "[chat Dev] Going to Palette", slot(10, "pixelmon:pixelmon_sprite", "none"),
                slot(11, "pixelmon:pixelmon_sprite", "shiny"), slot(12, "pixelmon:pixelmon_sprite", "halloween"),
                "[chat Dev] Palette: shiny Slot: 0",
                "[screen Dev] close");
    }

    @Test
    void growthNamesTheChosenGrowthAndPokemon() throws Exception {
        // Slot 11 picks the second party member, so the confirmation names Charmander. On the
        // growth screen slot 21 is Huge, and the confirmation prints it in lower case as huge.
        String out = run("Bulbasaur", "pokegive Dev species:Charmander", "Dev: /shibapi growth", "click Dev 11",
                "click Dev 16", "click Dev 21", "click Dev 16");
        inOrder(out, "[chat Dev] 11", "[chat Dev] Going to growth", slot(21, "pixelmon:growth_mulch", "Huge") + " enchanted",
                "[chat Dev] 21", "[chat Dev] Growth: huge Pokemon: Charmander", "[screen Dev] close");
    }

    @Test
    void ivsShowTheAmountAndNameTheChosenStat() throws Exception {
        // Each stat button's name carries the amount 5, with HP at slot 2 and Attack at 11. The
        // confirmation gives the stat in lower case together with that amount.
        String out = run("Bulbasaur", "Dev: /shibapi ivs", "click Dev 10", "click Dev 16", "click Dev 11", "click Dev 16");
        inOrder(out, "[screen Dev] open generic_9x3 \"IVS Selection\"", "[chat Dev] Going to IVS",
                slot(2, "pixelmon:jade_orb", "5 HP"), slot(11, "pixelmon:jade_orb", "5 Attack") + " enchanted",
                "[chat Dev] IVS: attack Amount: 5 Pokemon: Bulbasaur", "[screen Dev] close");
    }

    @Test
    void evsShowTheAmountAndNameTheChosenStat() throws Exception {
        // Speed is at slot 23 on this screen, and the confirmation again prints the stat in lower
        // case with the amount 5.
        String out = run("Squirtle", "Dev: /shibapi evs", "click Dev 10", "click Dev 16", "click Dev 23", "click Dev 16");
        inOrder(out, "[screen Dev] open generic_9x3 \"EVS Selection\"", "[chat Dev] Going to EVS",
                slot(23, "pixelmon:jade_orb", "5 Speed") + " enchanted",
                "[chat Dev] EVS: speed Amount: 5 Pokemon: Squirtle", "[screen Dev] close");
    }

    @Test
    void ballSelectPagesSixBallsAndConfirmsTheBallId() throws Exception {
        // Six balls fill slots 10 to 15 per page, and slot 23 goes forward. After one page Friend
        // Ball sits at 10, so clicking 11 picks Love Ball, and the confirmation gives its id,
        // love_ball.
        String out = run("Bulbasaur", "Dev: /shibapi ballselect", "click Dev 10", "click Dev 16", "click Dev 23",
                "click Dev 11", "click Dev 16");
        inOrder(out, "[chat Dev] Going to Ball Selection", slot(10, "pixelmon:poke_ball", "Poke Ball"),
                slot(15, "pixelmon:poke_ball", "Moon Ball"), "[chat Dev] Going forward and Updating page",
                slot(10, "pixelmon:poke_ball", "Friend Ball"), "[chat Dev] [Love Ball]",
                slot(11, "pixelmon:poke_ball", "Love Ball") + " enchanted",
                "[chat Dev] Ball: love_ball Pokemon: Bulbasaur", "[screen Dev] close");
    }

    @Test
    void natureSelectPagesSixNaturesAndConfirmsOne() throws Exception {
        // Same paging as the ball screen: Hardy to Bold fill the first page, Docile opens the
        // second, and slot 12 on the second page is Impish.
        String out = run("Bulbasaur", "Dev: /shibapi natureselect", "click Dev 10", "click Dev 16", "click Dev 23",
                "click Dev 12", "click Dev 16");
        inOrder(out, "[chat Dev] Going to Nature Selection", slot(10, "pixelmon:jade_orb", "Hardy"),
                slot(15, "pixelmon:jade_orb", "Bold"), "[chat Dev] Going forward and Updating page",
                slot(10, "pixelmon:jade_orb", "Docile"), slot(12, "pixelmon:jade_orb", "Impish") + " enchanted",
                "[chat Dev] Nature: Impish Pokemon: Bulbasaur", "[screen Dev] close");
    }

    @Test
    void playerSelectTogglesTheClickedHeadAndClearsTheOthers() throws Exception {
        // Dev, Alice and Bob fill head slots 10 to 12. Clicking 11 highlights Alice. Clicking 12
        // redraws 11 plain and highlights Bob. Clicking 12 again redraws Bob plain while chat
        // still prints Bob, and then slot 16 confirms.
        String out = run("Bulbasaur", "join Alice", "join Bob", "Dev: /shibapi playerselect", "click Dev 11",
                "click Dev 12", "click Dev 12", "click Dev 16");
        String head = "minecraft:player_head";
        inOrder(out, "[screen Dev] open generic_9x3 \"Testing\"", slot(10, head, "Dev"), slot(11, head, "Alice"),
                slot(11, head, "Alice") + " enchanted", "[chat Dev] Alice",
                slot(11, head, "Alice") + "\n", slot(12, head, "Bob") + " enchanted", "[chat Dev] Bob",
                slot(12, head, "Bob") + "\n", "[chat Dev] Bob", "[chat Dev] Confirm clicked");
    }

    @Test
    void aGuiLayoutIsWrittenOnFirstUseAndAnEditShowsAfterARestartOrAReload() throws Exception {
        // Three phases share one directory. A first run writes the default layout file. An edit to
        // the confirm button's name must show after a restart in a new Console. A second edit, to
        // the name and the item, must show only after /shibapi reload; the final assertFalse
        // checks that by finding no "Edited twice" before the Reloaded line.
        Path dir = Host.runDir("guiconfig");
        run(dir, "Bulbasaur", "Dev: /shibapi pokemonselect", "wait 1");
        Path file = dir.resolve("config/shibapi/guis/pokemonselect.yml");
        String layout = Host.read(dir, "config/shibapi/guis/pokemonselect.yml");
        assertTrue(layout.contains("title: '&aClick a Pokemon to select it'") && layout.contains("name: slot6"), layout);
        edit(file, "displayName: '&aClick here to confirm your selection'", "displayName: '&cEdited once'");

        Host.Console console = new Host.Console(dir);
        console.send(JOIN, "Dev: /shibapi pokemonselect", "close Dev");
        // await returns the output up to the edited name. The confirm button at slot 16 still uses
        // its green pane, since only the name was edited.
        assertTrue(console.await("Edited once").contains(slot(16, "minecraft:green_stained_glass_pane", "Edited once")));
        edit(file, "Edited once", "Edited twice");
        edit(file, "item: '{id:\"minecraft:green_stained_glass_pane\",Count:1b}'", "item: '{id:\"minecraft:diamond\",Count:1b}'");
        // This opening comes before the reload, so it must not print "Edited twice"; the
        // assertFalse below checks that.
        console.send("Dev: /shibapi pokemonselect", "close Dev");
        console.send("Dev: /shibapi reload", "Dev: /shibapi pokemonselect");
        String out = console.finish();
        inOrder(out, "Edited once", "[chat Dev] Reloaded Shibapi config!", slot(16, "minecraft:diamond", "Edited twice"));
        assertFalse(out.substring(0, out.indexOf("Reloaded")).contains("Edited twice"), out);
    }

    /**
     * Fails if the text to replace is absent, so a changed default layout stops the test instead
     * of writing an unchanged file. replace swaps every occurrence.
     */
    private static void edit(Path file, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(text.contains(from), text);
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void pagingStopsAtTheFirstAndTheLastPage() throws Exception {
        // Slot 21 goes back and 23 goes forward. The first back click, made on page 0, must print
        // no "Going back". Five forward clicks from page 0 give only four "Going forward" lines,
        // and the closing back click from page 4 lands on a page starting with Premier Ball.
        String out = run("Bulbasaur", "Dev: /shibapi ballselect", "click Dev 10", "click Dev 16", "click Dev 21",
                "click Dev 23", "click Dev 23", "click Dev 23", "click Dev 23", "click Dev 23", "click Dev 21");
        // 27 balls: page 0 has no back, page 4 holds the last three and two empty buttons, and has no forward
        assertFalse(out.substring(0, out.indexOf("Going forward")).contains("Going back"), out);
        inOrder(out, "Going forward", "Going forward", "Going forward", "Going forward",
                slot(10, "pixelmon:poke_ball", "Beast Ball"), slot(12, "pixelmon:poke_ball", "Lure Ball"),
                slot(13, "minecraft:white_stained_glass_pane", ""), "Going back", slot(10, "pixelmon:poke_ball", "Premier Ball"));
        // split returns one more piece than there are separators when text follows the last one.
        // Five pieces therefore means exactly four forward moves, although five forward clicks
        // were sent.
        assertTrue(out.split("Going forward").length == 5, out);
    }
}
