/*
 * Records which page classes players open and lets chosen players see those names in chat. The
 * constructor registers the object on both event buses, and each page-construct event then fills a
 * name-to-class map and a class-to-layout map on the thread pool. getPage, getPageNames and
 * getFormFactor read those maps, and Trident's decorate and logpagenames commands rely on them.
 */
package soltavex.shaded.aquaapi.trident;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.meta.PageEvent;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.ui.api.PageOptions;
import soltavex.shaded.aquaapi.util.MessageUtils;
import soltavex.shaded.aquaapi.util.Pair;
import soltavex.shaded.aquaapi.util.Text;

public class TridentListener {

    /**
     * Fallback layout for page classes not yet seen opening: 6 rows in chest form.
     */
    private static final Pair<Integer, PageOptions.FormFactor> DEFAULT_FORM_FACTOR = Pair.of(6, PageOptions.FormFactor.CHEST);

    private static final Text COPY = Text.of(TextFormatting.BLACK + "[" + TextFormatting.YELLOW + "Copy" + TextFormatting.BLACK + "]");
    private static final Text COPY_LORE = Text.of(TextFormatting.YELLOW + "Click to copy to clipboard");
    private static final Text DECORATE = Text.of(TextFormatting.BLACK + "[" + TextFormatting.GOLD + "Decorate" + TextFormatting.BLACK + "]");
    private static final Text DECORATE_LORE = Text.of(TextFormatting.GOLD + "Click to open decoration editor");

    /**
     * Registering here means that creating the object is enough to start receiving page events.
     */
    public TridentListener() {
        MinecraftForge.EVENT_BUS.register(this);
        Atlantis.EVENT_BUS.register(this);
    }

    /**
     * UUIDs of players who turned on page-name logging.
     */
    private final Set<UUID> pageClasspathTracking = Sets.newHashSet();
    /**
     * Keyed by the class's binary name, so reopening the same page rewrites the same entry.
     */
    private final BiMap<String, Class<? extends Page>> pages = Maps.synchronizedBiMap(HashBiMap.create());
    private final Map<Class<? extends Page>, Pair<Integer, PageOptions.FormFactor>> formFactors = Maps.newConcurrentMap();

    /**
     * Cached copy of the page names, refreshed lazily by getPageNames.
     */
    private String[] pageNames = new String[0];

    /**
     * Uses membership as the toggle state and returns the new state, so the first call for a
     * player returns true and the second returns false.
     */
    public boolean toggleClasspathTracking(Entity player) {
        if (this.pageClasspathTracking.contains(player.func_110124_au())) {
            this.pageClasspathTracking.remove(player.func_110124_au());
            return false;
        } else {
            this.pageClasspathTracking.add(player.func_110124_au());
            return true;
        }
    }

    public Pair<Integer, PageOptions.FormFactor> getFormFactor(Class<? extends Page> clazz) {
        return this.formFactors.getOrDefault(clazz, DEFAULT_FORM_FACTOR);
    }

    /**
     * Entries are only ever added, so a size mismatch means new pages arrived. For example, a
     * cache of 3 names with 4 pages triggers a rebuild.
     */
    public String[] getPageNames() {
        if (this.pageNames.length != this.pages.size()) {
            this.pageNames = this.pages.keySet().toArray(new String[0]);
        }
        return this.pageNames;
    }

    public Class<? extends Page> getPage(String name) {
        return this.pages.get(name);
    }

    @SubscribeEvent
    public void onPageOpen(PageEvent.Construct ev) {
        // The maps are updated off the event thread, and the options come from the opening player,
        // so the stored layout reflects the most recent opener.
        Atlantis.THREAD_POOL.submit(() -> {
            PageOptions options = ev.getPage().getPageOptions(ev.getPlayer());
            this.formFactors.put(ev.getPage().getClass(), Pair.of(options.getRows(), options.getFormFactor()));
            this.pages.put(ev.getPage().getClass().getName(), ev.getPage().getClass());
        });
        if (this.pageClasspathTracking.contains(ev.getPlayer().func_110124_au())) {
            String name = ev.getPage().getClass().getName();
            // The decorate button runs the alias command with the class name. If the async put has
            // not finished yet, the lookup finds no page and nothing opens.
            MessageUtils.send(Trident.PREFIX.compile()
                            .func_230529_a_(COPY.compile().func_240700_a_(style ->
                                    style.func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, COPY_LORE.compile()))
                                            .func_240715_a_(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, name))))
                            .func_240702_b_(" ")
                            .func_230529_a_(DECORATE.compile().func_240700_a_(style ->
                                    style.func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, DECORATE_LORE.compile()))
                                            .func_240715_a_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/trident decorate " + name))))
                            .func_240702_b_(" " + TextFormatting.GRAY + "Just opened: " + TextFormatting.WHITE + name),
                    ev.getPlayer());
            // Logs to the console even when normal info logging would not print.
            AtlantisLogger.infoForced("Just opened: " + name);
        }
    }

}
