/*
 * Tests the shibapi GUI API the way another mod uses it, through one in-process host with a player
 * named Dev. capture queues work as a server task, ticks once and returns what was printed, so a
 * GUI opened from the test shows its screen lines. Each test passes its own mod id to DefaultGuis,
 * so each reads and writes a layout of its own under config/<modid>/guis. After each check the
 * test closes Dev's screen so the next test starts with no GUI open.
 */
package soltavex.shibapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.prebuilts.DefaultGuis;
import soltavex.testing.Host;

/** S9: the GUI API other mods call, DefaultGuis.getGenericConfirm, pages and close consumers. */
class GuiApiTest {
    private static Host.InProcess host;
    private static ServerPlayerEntity player;

    @BeforeAll
    static void start() throws Exception {
        host = new Host.InProcess();
        host.handle("join Dev");
        player = host.runner.getServer().func_184103_al().func_152612_a("Dev");
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    /** What the work prints, with the queued server tasks and a tick after it, as the host runs a packet. */
    private static String capture(Runnable work) {
        int from = host.output().length();
        // runAsTask only queues the work; the tick that follows runs it, so everything it prints
        // falls after the mark.
        host.runner.getServer().runAsTask(work);
        host.handle("tick");
        return host.output().substring(from);
    }

    @Test
    void genericConfirmOpensTheConfigLayoutAndItsConfirmRunsTheConsumer() throws Exception {
        List<String> confirmed = new ArrayList<>();
        ShibaGui gui = DefaultGuis.getGenericConfirm("othermod", click -> confirmed.add(click.getPlayer().func_195047_I_()));
        String out = capture(() -> gui.open(player));
        assertTrue(out.contains("[screen Dev] open generic_9x3 \"Click green to confirm\""), out);
        assertTrue(out.contains("16: minecraft:green_stained_glass_pane x1 \"Click here to confirm your selection\""), out);

        // Slot 3 is expected to run nothing, so exactly one confirmation, from slot 16, is
        // counted.
        out = host.handle("click Dev 3", "click Dev 16");
        assertEquals(1, confirmed.size(), out);
        assertEquals("Dev", confirmed.get(0));
        Path file = Paths.get("config/othermod/guis/confirm.yml");
        // The layout file may be written later, so the loop polls up to 50 times 100 ms, about
        // five seconds, before the final check.
        for (int i = 0; i < 50 && !(Files.exists(file) && Host.read(Paths.get("."), file.toString()).contains("name: confirm")); i++) {
            Thread.sleep(100);
        }
        assertTrue(Host.read(Paths.get("."), file.toString()).contains("name: confirm"));
        host.handle("close Dev");
    }

    @Test
    void theHotbarIsSentOnceAfterTheMainInventory() {
        // In a 9x3 screen the 27 chest slots and 27 main inventory slots come first, so hotbar
        // slot 0 is listed as slot 54.
        player.field_71071_by.func_70299_a(0, new ItemStack(Items.field_151032_g));
        ShibaGui gui = DefaultGuis.getGenericConfirm("slotmod", click -> { });
        String out = capture(() -> gui.open(player));
        host.handle("close Dev");
        // Clears the slot again so later tests do not see the arrow.
        player.field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
        assertTrue(out.contains("[slots Dev] 54: minecraft:arrow x1"), out);
    }

    @Test
    void aSecondPlayersGuiRunsTheConsumerGivenForIt() {
        host.handle("join Eve");
        ServerPlayerEntity eve = host.runner.getServer().func_184103_al().func_152612_a("Eve");
        List<String> confirmed = new ArrayList<>();
        // Both calls use the same mod id; the GUI opened for Eve is the second, and only its
        // consumer is expected to run.
        DefaultGuis.getGenericConfirm("sharedmod", click -> confirmed.add("for Dev"));
        ShibaGui gui = DefaultGuis.getGenericConfirm("sharedmod", click -> confirmed.add("for Eve"));
        capture(() -> gui.open(eve));
        host.handle("click Eve 16", "close Eve");
        assertEquals(Collections.singletonList("for Eve"), confirmed);
    }

    @Test
    void aSelectorWhoseLayoutFileCannotBeReadIsNull() throws Exception {
        Files.createDirectories(Paths.get("config/badmod/guis"));
        // The layout file holds an unclosed YAML list, so it cannot be read and the selector comes
        // back null.
        Files.write(Paths.get("config/badmod/guis/growthselect.yml"), "pages: [\n".getBytes("UTF-8"));
        assertNull(DefaultGuis.getGrowthSelectGUI("badmod", player, c -> { }, c -> { }, c -> { }, c -> { }));
    }

    @Test
    void changingToAMissingPageLogsAnErrorAndStaysWhereItWas() {
        ShibaGui gui = DefaultGuis.getGenericConfirm("pagemod", click -> { });
        capture(() -> gui.open(player));
        // The log line is expected and the current page stays "default", so slot 16 still shows
        // its confirm pane after the failed change.
        String out = capture(() -> gui.changePage(player, "nowhere"));
        assertTrue(out.contains("GUI: confirm Page: nowhere was attempted to be changed to but does not exist!"), out);
        assertEquals("default", gui.getCurrentPageString());
        assertTrue(host.handle("click Dev 16").contains("16: minecraft:green_stained_glass_pane"));
        host.handle("close Dev");
    }

    @Test
    void closeConsumersRunOnceWhenTheScreenCloses() {
        List<String> closed = new ArrayList<>();
        ShibaGui gui = DefaultGuis.getGenericConfirm("closemod", click -> click.close());
        // A plain close reports the page and slot -999, as the first check expects.
        gui.getCloseConsumers().add(click -> closed.add(click.getPage() + " " + click.getSlot()));
        capture(() -> gui.open(player));
        assertTrue(closed.isEmpty());
        String out = host.handle("close Dev");
        assertEquals(1, closed.size(), out);
        assertEquals("default -999", closed.get(0));

        // a consumer that closes the screen from a click: the close consumers run once as well
        capture(() -> gui.open(player));
        // The click consumer itself closes the screen, yet the close consumers are expected to run
        // once, taking the count to two.
        host.handle("click Dev 16");
        assertEquals(2, closed.size());
        assertTrue(player.field_71070_bA == player.field_71069_bz);
    }
}
