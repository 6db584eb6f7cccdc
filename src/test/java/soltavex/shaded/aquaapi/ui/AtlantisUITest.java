/*
 * Tests the Atlantis UI API through one in-process host whose console stands in for each player's
 * client. One listener on Atlantis.EVENT_BUS adds every PageEvent to EVENTS and hands it to the
 * swappable hook, which tests replace to inspect or cancel events for their own page. Pages are
 * built and shown asynchronously, so the helpers poll: until ticks the host and sleeps until a
 * condition holds or a text shows up after an output mark, and press clicks, waits, then waits for
 * the player to leave AtlantisUI.LOCKED. Each test joins a player of its own, but EVENTS and hook
 * are shared and never reset, so every check and every hook filters by page instance.
 */
package soltavex.shaded.aquaapi.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.AtlantisData;
import soltavex.shaded.aquaapi.meta.PageEvent;
import soltavex.shaded.aquaapi.ui.api.AtlantisPage;
import soltavex.shaded.aquaapi.ui.api.AtlantisUI;
import soltavex.shaded.aquaapi.ui.api.Button;
import soltavex.shaded.aquaapi.ui.api.Decorations;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.ui.api.PageOptions;
import soltavex.shaded.aquaapi.ui.internal.AtlantisInventoryInternal;
import soltavex.shaded.aquaapi.ui.internal.Buttons;
import soltavex.testing.Host;

/** A5: Atlantis UI pages opened for a stand-in player through the public API, driven by the runner's console. */
class AtlantisUITest {
    static Host.InProcess host;
    /**
     * A copy-on-write list, because the listener adds from the threads that fire events while the
     * test thread streams over the list.
     */
    static final List<PageEvent> EVENTS = new CopyOnWriteArrayList<>();
    /**
     * volatile so that a hook assigned on the test thread is seen by the thread that fires the
     * next event.
     */
    static volatile Consumer<PageEvent> hook = e -> { };

    @BeforeAll
    static void start() throws Exception {
        host = new Host.InProcess();
        // Registered once for the whole class; it receives every PageEvent, including events from
        // pages of other tests.
        Atlantis.EVENT_BUS.addListener(EventPriority.NORMAL, false, PageEvent.class, e -> {
            EVENTS.add(e);
            hook.accept(e);
        });
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    /**
     * The join line is handled first, so the player exists by the time it is looked up on the
     * current server.
     */
    static ServerPlayerEntity join(String name) {
        host.handle("join " + name);
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_152612_a(name);
    }

    /**
     * Only a string length; substring(mark) later gives exactly what was printed after this call.
     */
    static int mark() {
        return host.output().length();
    }

    /** Ticks (50 ms apart at most 100 times) until done. */
    static void until(BooleanSupplier done) {
        // At most 100 rounds of one tick and 50 ms of sleep, roughly five seconds plus tick time,
        // and it stops early once done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.handle("tick");
            sleep(50);
        }
        // The final check turns a condition that never held into a test failure, with the whole
        // host output as the message.
        assertTrue(done.getAsBoolean(), () -> host.output());
    }

    /** Ticks until what was printed since the mark holds the text, and returns it. */
    static String until(int mark, String text) {
        // The mark must come from mark() before the action, or the text may already be in the
        // output and the wait ends at once.
        until(() -> host.output().substring(mark).contains(text));
        return host.output().substring(mark);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks, waits until done, then until the press has been shown and the player may press again. */
    static void press(ServerPlayerEntity player, String click, BooleanSupplier done) {
        host.handle("click " + player.func_195047_I_() + " " + click);
        until(done);
        // One more tick after done holds lets the result of the press be sent before the lock is
        // checked.
        host.handle("tick");
        // A new click while the player is still in LOCKED could be dropped, so the next press
        // waits for the lock to clear.
        until(() -> !AtlantisUI.LOCKED.contains(player.func_110124_au()));
    }

    static List<String> events(Page page) {
        // Compares pages by identity, so an event from another test's page with equal contents is
        // not counted.
        return EVENTS.stream().filter(e -> e.getPage() == page).map(e -> e.getClass().getSimpleName()).collect(Collectors.toList());
    }

    static Button button(String name, Object item, int index) {
        return Button.of(name, item, index).build();
    }

    @Test
    void opensABuiltPageACreatedPageAndACustomPage() {
        ServerPlayerEntity player = join("Opener");
        int mark = mark();
        // Two rows give the generic_9x2 screen; the second button is built from a function, so its
        // name holds the player's name.
        AtlantisUI.open(player, AtlantisPage.builder()
                .setPageOptions(PageOptions.builder().setRows(2).setTitle("Hello").setTitleAlignment(PageOptions.TextAlignment.CENTER).build())
                .addButton(Button.of("&aStone", "line1\nline2", Items.field_151121_aF, 3).setEffect(true).build())
                .addButton(p -> button("For " + p.func_195047_I_(), Items.field_151032_g, 4))
                .build());
        // Slot 4 is the last slot this page prints, so waiting for it means the whole slot listing
        // is in the output.
        String out = until(mark, "4: minecraft:arrow");
        // "Hello" is 22 px wide: (80 - 11) / 4 rounds to 17 spaces
        assertTrue(out.contains("[screen Opener] open generic_9x2 \"" + StringUtils.repeat(' ', 17) + "Hello\""), out);
        assertTrue(out.contains("[slots Opener] 3: minecraft:paper x1 \"Stone\" lore:[line1, line2] enchanted"), out);
        assertTrue(out.contains("4: minecraft:arrow x1 \"For Opener\""), out);

        mark = mark();
        // The COOKING_POT form factor opens a modded container type rather than a generic chest
        // screen, and its title is aligned right.
        AtlantisUI.open(player, AtlantisUI.createPage(PageOptions.builder().setFormFactor(PageOptions.FormFactor.COOKING_POT)
                .setTitle("Pot").setTitleAlignment(PageOptions.TextAlignment.RIGHT).build(), button("Salt", Items.field_151121_aF, 10)));
        out = until(mark, "10: minecraft:paper x1 \"Salt\"");
        // "Pot" is 17 px wide: (160 - 17) / 4 rounds to 36 spaces
        assertTrue(out.contains("open pixelmon:cooking_pot \"" + StringUtils.repeat(' ', 36) + "Pot\""), out);

        // A one-element array lets the hook lambda store the thread name while the variable stays
        // effectively final.
        String[] thread = new String[1];
        Page custom = new Page() {
            @Override
            public void addButtons(ServerPlayerEntity player, Set<Button> buttons) {
                buttons.add(button("Own", Items.field_151121_aF, 0));
            }
        };
        // The hook adds a second button while the page is being constructed, so the opened page
        // shows both its own slot 0 and the added slot 8.
        hook = e -> {
            if (e.getPage() == custom && e instanceof PageEvent.Construct) {
                thread[0] = Thread.currentThread().getName();
                ((PageEvent.Construct) e).addButton(button("Added", Items.field_221803_eL, 8));
            }
        };
        mark = mark();
        AtlantisUI.open(player, custom);
        out = until(mark, "8: minecraft:barrier x1 \"Added\"");
        assertTrue(out.contains("open generic_9x3 \"\""), out);
        assertTrue(out.contains("0: minecraft:paper x1 \"Own\""), out);
        // The thread check expects Construct to fire on a thread whose name starts with
        // Atlantis.NAME followed by a dash, not on the test thread.
        assertTrue(thread[0].startsWith(Atlantis.NAME + "-"), thread[0]);
    }

    @Test
    void clicksRunTheButtonActionAndThePageWithTheClickState() {
        ServerPlayerEntity player = join("Clicker");
        List<String> calls = new CopyOnWriteArrayList<>();
        // The button's action and the page's action for slot 3 both run on each press of slot 3;
        // the expected list has the page action first, then the button action.
        Page page = AtlantisPage.builder()
                .addButton(Button.of("Go", Items.field_151121_aF, 3).sync().setClickAction(d -> calls.add("action " + d.index)).build())
                .addButtonAction(3, (p, s) -> calls.add(s.getButton() + " " + s.getStyle() + " " + s.getRate()))
                .build();
        int mark = mark();
        AtlantisUI.open(player, page);
        until(mark, "3: minecraft:paper");
        // the outside click is a left click too: the next one is a double click unless the delay has passed
        for (String click : new String[] {"3", "3", "3 1", "3 0 QUICK_MOVE", "3 2 CLONE", "5", "-999", "pause", "3"}) {
            if (click.equals("pause")) {
                sleep(Settings.getSettings().getDoubleClickDelay() + 100);
                continue;
            }
            int before = calls.size();
            int presses = events(page).size();
            // For clicks on slot 3, done also waits until both handlers have added their line, so
            // the next click never overtakes them.
            press(player, click, () -> events(page).size() > presses && (calls.size() >= before + 2 || !click.startsWith("3")));
        }
        assertEquals(Arrays.asList("LEFT NORMAL SINGLE", "action 3", "LEFT NORMAL DOUBLE", "action 3", "RIGHT NORMAL SINGLE",
                "action 3", "LEFT SHIFT SINGLE", "action 3", "MIDDLE NORMAL SINGLE", "action 3", "LEFT NORMAL SINGLE", "action 3"), calls);
        assertEquals(9, events(page).size(), events(page).toString()); // Construct and eight Press
        // After all the clicks the stack checked here is expected to be empty, so no click left an
        // item with the player.
        assertTrue(player.field_71071_by.func_70445_o().func_190926_b());
    }

    @Test
    void theWindowIsSetUpOnTheServerThread() {
        ServerPlayerEntity player = join("Dragger");
        List<String> threads = new CopyOnWriteArrayList<>();
        Page page = new Page() {
            @Override
            public PageOptions getPageOptions(ServerPlayerEntity player) {
                // A draggable page still has to be set up on the thread the host ticks on, which
                // the onChanged hook below records.
                return PageOptions.builder().setTitle("Drag").setDraggable(true).build();
            }

            @Override
            public void onChanged(ServerPlayerEntity player, AtlantisInventoryInternal inventory, boolean closed) {
                threads.add(Thread.currentThread().getName());
            }
        };
        int mark = mark();
        AtlantisUI.open(player, page);
        until(mark, "open generic_9x3 \"Drag\"");
        // The first onChanged call is expected on the test's own thread, the thread that drives
        // the host and its ticks.
        assertEquals(Thread.currentThread().getName(), threads.get(0));
    }

    @Test
    void pagesMoveLoopingOrNot() {
        ServerPlayerEntity player = join("Pager");
        // Every page button sits in slot 0 and is bound to page i by setPage; the Next button in
        // slot 8 moves on without looping.
        AtlantisPage.Builder builder = AtlantisPage.builder()
                .addButton(Button.of("Next", Items.field_151032_g, 8).setClickAction(d -> d.nextPage(false)).build());
        for (int i = 0; i < 3; i++) {
            builder.addButton(Button.of("Page " + i, Items.field_151121_aF, 0).setPage(i).build());
        }
        int mark = mark();
        // The third argument opens the page at index 1, so "Page 1" shows in slot 0.
        AtlantisUI.open(player, builder.build(), 1);
        until(mark, "0: minecraft:paper x1 \"Page 1\"");
        assertEquals(1, AtlantisUI.currentPage(player));
        assertTrue(AtlantisUI.hasPrevPage(player) && AtlantisUI.hasNextPage(player));

        mark = mark();
        press(player, "8", () -> AtlantisUI.currentPage(player) == 2);
        until(mark, "0: minecraft:paper x1 \"Page 2\"\n[slots Pager] 8: minecraft:arrow x1 \"Next\"");
        assertFalse(AtlantisUI.hasNextPage(player));
        // With three pages, index 2 is the last, so the non-looping nextPage returns false and
        // stays put.
        assertFalse(AtlantisUI.nextPage(player, false));
        assertTrue(AtlantisUI.prevPage(player, false) && AtlantisUI.nextPage(player, false));
        // The looping form wraps from 2 to 0, and prevPage() below wraps from 0 back to 2.
        assertTrue(AtlantisUI.nextPage(player));
        assertEquals(0, AtlantisUI.currentPage(player));
        assertFalse(AtlantisUI.hasPrevPage(player));
        assertFalse(AtlantisUI.prevPage(player, false));
        assertTrue(AtlantisUI.prevPage(player));
        assertEquals(2, AtlantisUI.currentPage(player));
        mark = mark();
        // Setting page 4 out of three pages lands on page 1, as 4 mod 3 is 1.
        assertTrue(AtlantisUI.setPage(player, 4));
        until(mark, "0: minecraft:paper x1 \"Page 1\"");
        assertEquals(1, AtlantisUI.currentPage(player));
    }

    @Test
    void updatesRunAtTheRefreshRateAndWaitingOpensAndClosesOnTheNextTick() {
        ServerPlayerEntity player = join("Updater");
        AtomicInteger updates = new AtomicInteger();
        Button counter = button("Count 0", Items.field_151121_aF, 4);
        // an 11-character title and rate 12 give the options ten digits, "3" "11" "54" "0" "0" "12" "0", past the int range
        PageOptions options = PageOptions.builder().setTitle("Count ticks").setRefreshRate(12).build();
        Page page = new Page() {
            @Override
            public PageOptions getPageOptions(ServerPlayerEntity player) {
                return options;
            }

            @Override
            public void addButtons(ServerPlayerEntity player, Set<Button> buttons) {
                buttons.add(counter);
            }

            @Override
            public Buttons onUpdate(long tick, ServerPlayerEntity player, Buttons buttons) {
                // Renames the shared counter button on each update and returns the same Buttons,
                // so the next refresh shows the new count.
                counter.setName("Count " + updates.incrementAndGet());
                return buttons;
            }
        };
        int mark = mark();
        AtlantisUI.open(player, page);
        until(mark, "4: minecraft:paper x1 \"Count 1\"");
        // The sleep lets any update still running settle before the count is sampled.
        sleep(200);
        int before = updates.get();
        // 36 ticks at a refresh rate of 12 give 36 / 12 = 3 updates, which the assertion checks.
        host.handle("tick 36");
        sleep(300);
        assertEquals(before + 3, updates.get());

        mark = mark();
        // With the trailing true the new page waits for the open one to close: a tick alone prints
        // no "Next", and only the close line opens it.
        AtlantisUI.open(player, AtlantisUI.createPage(PageOptions.builder().setTitle("Next").build()), true);
        host.handle("tick");
        sleep(200);
        assertFalse(host.output().substring(mark).contains("Next"));
        host.handle("close Updater");
        until(mark, "open generic_9x3 \"Next\"");

        // close takes effect on the next tick, so the container is still present after 100 ms and
        // gone once a tick has run.
        AtlantisUI.close(player);
        sleep(100);
        assertTrue(AtlantisUI.currentContainer(player).isPresent());
        mark = mark();
        host.handle("tick");
        assertTrue(host.output().substring(mark).contains("[screen Updater] close"), host.output().substring(mark));
        assertFalse(AtlantisUI.currentContainer(player).isPresent());
    }

    /** A page class the ui config can name. */
    public static class DecoratedPage implements Page {
        @Override
        public void addButtons(ServerPlayerEntity player, Set<Button> buttons) {
            buttons.add(button("Own", Items.field_151121_aF, 3));
        }
    }

    @Test
    void decorationsFromTheUiConfigFillTheEmptySlots() throws Exception {
        ServerPlayerEntity player = join("Decorated");
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "minecraft:barrier");
        map.put(3, "minecraft:arrow");
        Decorations decorations = new Decorations(DecoratedPage.class.getName(), map);
        // The order matters: the config entry is stored, written to disk and then mapped, so the
        // page opened next finds its decorations.
        AquaConfig.put("atlantis", Decorations.class, decorations);
        decorations.save();
        AtlantisData.mapDecorations();

        Page page = new DecoratedPage();
        int mark = mark();
        AtlantisUI.open(player, page);
        String out = until(mark, "3: minecraft:paper x1 \"Own\"");
        // Slot 3 already holds the page's own button, so its arrow decoration is skipped and only
        // the barrier in empty slot 0 shows.
        assertTrue(out.contains("0: minecraft:barrier x1"), out);
        assertFalse(out.contains("arrow"), out);
        assertTrue(EVENTS.stream().anyMatch(e -> e.getPage() == page && e instanceof PageEvent.Decorate
                && ((PageEvent.Decorate) e).getInstance() == decorations), EVENTS.toString());
        try (Stream<Path> files = Files.list(Paths.get("config/atlantis/ui"))) {
            // Any file in the ui folder holding the barrier passes; the exact file name is not
            // checked.
            assertTrue(files.anyMatch(f -> read(f).contains("minecraft:barrier")));
        }
    }

    static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void closingAsksThePageThenDestructsAndGivesTheInventoryBack() {
        ServerPlayerEntity player = join("Closer");
        // The arrow put here is expected back in the slot listing at index 36 once the page has
        // really closed.
        player.field_71071_by.field_70462_a.set(0, new ItemStack(Items.field_151032_g));
        List<String> calls = new CopyOnWriteArrayList<>();
        PageOptions options = PageOptions.builder().setTitle("Stay").build();
        Page page = new Page() {
            @Override
            public PageOptions getPageOptions(ServerPlayerEntity player) {
                return options;
            }

            @Override
            public boolean onClose(ServerPlayerEntity player) {
                calls.add("onClose");
                // The first call adds one entry and returns false, which keeps the page open; the
                // second makes two entries and returns true.
                return calls.size() > 1;
            }

            @Override
            public void afterClose(ServerPlayerEntity player) {
                calls.add("afterClose");
            }
        };
        hook = e -> {
            if (e.getPage() == page && e instanceof PageEvent.Destruct) {
                calls.add("Destruct");
            }
        };
        int mark = mark();
        AtlantisUI.open(player, page);
        until(mark, "open generic_9x3 \"Stay\"");
        mark = mark();
        host.handle("close Closer");
        until(mark, "open generic_9x3 \"Stay\"");
        assertEquals(Arrays.asList("onClose"), calls);

        mark = mark();
        // The second close is allowed, so Destruct fires and then afterClose, in that order, and
        // the page does not open again.
        host.handle("close Closer", "tick 5");
        sleep(200);
        String out = host.output().substring(mark);
        assertEquals(Arrays.asList("onClose", "onClose", "Destruct", "afterClose"), calls);
        assertTrue(out.contains("[slots Closer] 36: minecraft:arrow x1"), out);
        assertFalse(out.contains("open"), out);
        assertFalse(AtlantisUI.currentContainer(player).isPresent());
    }

    @Test
    void aSinglePressButtonTakesOnePressAndACancelledPressRunsNoHandler() {
        ServerPlayerEntity player = join("Presser");
        List<String> calls = new CopyOnWriteArrayList<>();
        Button blocked = Button.of("Blocked", Items.field_151032_g, 2).setClickAction(d -> calls.add("blocked")).build();
        Page page = AtlantisPage.builder().addButton(blocked)
                .addButton(Button.of("Once", Items.field_151121_aF, 1).setSinglePress().setClickAction(d -> calls.add("once")).build())
                .addButtonAction(2, (p, s) -> calls.add("page"))
                .build();
        // The hook cancels every Press on the blocked button, so neither that button's action nor
        // the page's action for slot 2 runs.
        hook = e -> {
            if (e instanceof PageEvent.Press && ((PageEvent.Press) e).getButton() == blocked) {
                e.setCanceled(true);
            }
        };
        int mark = mark();
        AtlantisUI.open(player, page);
        until(mark, "2: minecraft:arrow");
        press(player, "1", () -> calls.size() == 1);
        // A plain click, not press: this second click on the single-press button adds no Press
        // event, which the count of 3 below relies on.
        host.handle("click Presser 1");
        press(player, "2", () -> events(page).size() == 3); // Construct, the first press on 1 and the press on 2
        host.handle("tick 3");
        // The extra ticks and sleep give any late handler time to run before the call list is
        // checked.
        sleep(200);
        assertEquals(Arrays.asList("once"), calls);
    }

    @Test
    void aCancelledConstructOpensNothingAPutItemIsRefusedAndACancelledDestructKeepsThePage() {
        ServerPlayerEntity player = join("Guarded");
        Page refused = AtlantisUI.createPage(PageOptions.builder().setTitle("Refused").build());
        Page kept = AtlantisUI.createPage(PageOptions.builder().setTitle("Kept").build(), button("Own", Items.field_151121_aF, 0));
        // Cancels only the Construct of refused and the Destruct of kept; events of other pages
        // pass through unchanged.
        hook = e -> e.setCanceled(e.getPage() == refused && e instanceof PageEvent.Construct
                || e.getPage() == kept && e instanceof PageEvent.Destruct);
        int mark = mark();
        AtlantisUI.open(player, refused);
        // Waiting for the single Construct event, then a tick, shows that a cancelled Construct
        // leads to no screen and no container.
        until(() -> events(refused).size() == 1);
        host.handle("tick");
        sleep(200);
        assertFalse(host.output().substring(mark).contains("open"), host.output().substring(mark));
        assertFalse(AtlantisUI.currentContainer(player).isPresent());

        AtlantisUI.open(player, kept);
        until(mark, "0: minecraft:paper x1 \"Own\"");
        mark = mark();
        // Putting an item into the page is refused: the page is shown again, and the arrow is
        // expected nowhere in the output.
        host.handle("put Guarded 0 minecraft:arrow");
        until(mark, "open generic_9x3 \"Kept\"");
        host.handle("tick");
        assertFalse(host.output().substring(mark).contains("arrow"), host.output().substring(mark));

        mark = mark();
        host.handle("close Guarded");
        until(mark, "open generic_9x3 \"Kept\"");
        // Expected order: the first open, the reopen after the refused put, the cancelled Destruct
        // on close, and the Construct that shows the page again.
        assertEquals(Arrays.asList("Construct", "Construct", "Destruct", "Construct"), events(kept));
    }
}
