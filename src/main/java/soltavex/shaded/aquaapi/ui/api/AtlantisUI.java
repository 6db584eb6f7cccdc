package soltavex.shaded.aquaapi.ui.api;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SOpenWindowPacket;
import net.minecraft.network.play.server.SWindowPropertyPacket;
import net.minecraftforge.common.MinecraftForge;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.file.AtlantisData;
import soltavex.shaded.aquaapi.meta.PageEvent;
import soltavex.shaded.aquaapi.ui.internal.AtlantisContainerInternal;
import soltavex.shaded.aquaapi.ui.internal.AtlantisInventoryInternal;
import soltavex.shaded.aquaapi.ui.internal.Buttons;
import soltavex.shaded.aquaapi.ui.internal.InventoryListener;

public class AtlantisUI
{
    /**
     * Player UUID to the page to open later; a null value is stored too and marks a close.
     */
    public static final Map<UUID, Page> FUTURE_OPEN = Collections.synchronizedMap(new HashMap<>());
    /**
     * Entries are removed when an open task finishes; nothing here adds them.
     */
    public static final Set<UUID> LOCKED = Collections.synchronizedSet(new HashSet<>());
    private static boolean registered = false;

    /**
     * Calls after the first do nothing.
     */
    public static void register()
    {
        if (!registered)
        {
            PageOptions.FormFactor.createDefaults();
            AtlantisData.register();
            MinecraftForge.EVENT_BUS.register(new InventoryListener());
            registered = true;
        }
    }
    /**
     * Opens a certain page for a player
     */
    public static boolean open(ServerPlayerEntity player, @Nullable Page page)
    {
        return open(player, page, (Buttons) null);
    }

    /**
     * Opens a certain page for a player
     */
    public static boolean open(ServerPlayerEntity player, @Nullable Page page, int current)
    {
        return open(player, page, (Buttons) null, current);
    }

    /**
     * Opens a certain page for a player while using the option defined in the buttons object
     */
    public static boolean open(ServerPlayerEntity player, @Nullable Page page, @Nullable Buttons buttons)
    {
        return open(player, page, buttons, false);
    }

    /**
     * Opens a certain page for a player
     */
    public static boolean open(ServerPlayerEntity player, @Nullable Page page, boolean waitForScreen)
    {
        return open(player, page, (Buttons) null, waitForScreen);
    }

    /**
     * Opens a certain page for a player while using the option defined in the buttons object
     */
    public static boolean open(ServerPlayerEntity player, @Nullable Page page, @Nullable Buttons buttons, int current)
    {
        return open(player, page, buttons, false, current);
    }

    public static boolean open(ServerPlayerEntity player, @Nullable Page page, boolean waitForScreen, int current)
    {
        return open(player, page, (Buttons) null, waitForScreen, current);
    }

    /**
     * Opens a certain page for a player while using the option defined in the buttons object
     */
    public static boolean open(ServerPlayerEntity player, @Nullable Page page, @Nullable Buttons buttons, boolean waitForScreen)
    {
        // Defaults used by the shorter overloads: no buttons, waitForScreen false, current 0.
        return open(player, page, buttons, waitForScreen, 0);
    }

    /**
     * Opens a certain page for a player while using the option defined in the buttons object
     */
    public static boolean open(ServerPlayerEntity player, @Nullable Page page, @Nullable Buttons buttons, boolean waitForScreen, int current)
    {
        // true only means a non-null player was given; it does not report whether a window opened,
        // which happens later or never.
        boolean success = false;

        if (null != player)
        {
            success = true;
            if (waitForScreen)
            {
                // Nothing opens now; the page, possibly null, is kept for a later step.
                FUTURE_OPEN.put(player.func_110124_au(), page);
            }
            else
            {
                if (null != page)
                {
                    // The page is built on Atlantis.THREAD_POOL, so this method returns before
                    // anything is sent.
                    Atlantis.THREAD_POOL.submit(() -> {
                        final PageOptions options = page.getPageOptions(player);
                        final PageOptions.FormFactor formFactor = options.getFormFactor();

                        // Row layouts use 9 slots per row, e.g. 3 rows give 27 slots; other form
                        // factors use their own slot count.
                        final int slots = formFactor.hasRows()
                            ? options.getRows() * 9
                            : formFactor.getSlots();

                        AtlantisInventoryInternal inventory = null != buttons
                            ? new AtlantisInventoryInternal(page, player, buttons, current, slots)
                            : new AtlantisInventoryInternal(page, player, current, slots);

                        final PageEvent.Construct event = new PageEvent.Construct(player, page, inventory.buttons, options);
                        // A true result from post skips opening entirely; LOCKED is still cleared
                        // below.
                        if (!Atlantis.EVENT_BUS.post(event))
                        {
                            // Listeners may swap the buttons, and current is resolved only after
                            // they are assigned back.
                            inventory.buttons = event.getButtons();
                            inventory.currentPage = inventory.resolvePage(current);
                            // The window is swapped and sent on the server thread, which ticks the
                            // same container.
                            Atlantis.runSync(() -> {
                                AtlantisContainerInternal container = new AtlantisContainerInternal(inventory, player);

                                // The container is set on the player before the open packet goes
                                // out, and its window id, the player's next, is written to the
                                // field and the packet.
                                player.field_71070_bA = container;
                                player.field_71139_cq = container.field_75152_c;
                                player.field_71135_a.func_147359_a(new SOpenWindowPacket(player.field_71139_cq, formFactor.getType(options), inventory.getDisplayName()));

                                container.func_75132_a(player);
                                container.func_75142_b();
                                inventory.func_70296_d();

                                container.updateDisplay(player, true);
                            });
                        }

                        // Runs whether or not the page was opened, before the queued window work.
                        LOCKED.remove(player.func_110124_au());
                    });
                }
                else
                {
                    // A null page without waitForScreen is recorded the same way; close relies on
                    // this.
                    FUTURE_OPEN.put(player.func_110124_au(), null);
                }
            }
        }

        return success;
    }

    /**
     * Closes the current inventory/page of the player
     */
    public static boolean close(ServerPlayerEntity player)
    {
        // Delegates with a null page, so closing goes through the FUTURE_OPEN path in open.
        return open(player, null);
    }

    /**
     * Moves to the next page
     */
    public static boolean nextPage(ServerPlayerEntity player)
    {
        // These two loop by default.
        return changePage(player, 1, true);
    }

    /**
     * Moves to the previous page
     */
    public static boolean prevPage(ServerPlayerEntity player)
    {
        return changePage(player, -1, true);
    }

    public static boolean nextPage(ServerPlayerEntity player, boolean loop)
    {
        return changePage(player, 1, loop);
    }

    public static boolean prevPage(ServerPlayerEntity player, boolean loop)
    {
        return changePage(player, -1, loop);
    }

    /**
     * Changes the page of a player, optionally looping
     */
    public static boolean changePage(ServerPlayerEntity player, int change, boolean loop)
    {
        Optional<AtlantisContainerInternal> container = currentContainer(player);

        if (container.isPresent())
        {
            AtlantisContainerInternal internal = container.get();
            AtlantisInventoryInternal inventory = internal.getAquaUIInventory();
            // With loop the target goes through resolvePage; without it is current + change
            // unchanged. Either way it must fall in [0, pages) or nothing changes and false is
            // returned; false also when no Atlantis container is open.
            int page = loop ? inventory.resolvePage(inventory.currentPage + change) : inventory.currentPage + change;

            if (page >= 0 && page < inventory.pages)
            {
                inventory.currentPage = page;
                internal.updateDisplay(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the page of a player
     */
    public static boolean setPage(ServerPlayerEntity player, int page)
    {
        Optional<AtlantisContainerInternal> container = currentContainer(player);

        if (container.isPresent())
        {
            AtlantisContainerInternal internal = container.get();
            AtlantisInventoryInternal inventory = internal.getAquaUIInventory();
            // The requested page always goes through resolvePage, then must fall in [0, pages).
            int newPage = inventory.resolvePage(page);

            if (newPage >= 0 && newPage < inventory.pages)
            {
                inventory.currentPage = newPage;
                internal.updateDisplay(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if there is a next page
     */
    public static boolean hasNextPage(ServerPlayerEntity player)
    {
        Optional<AtlantisContainerInternal> container = currentContainer(player);

        if (container.isPresent())
        {
            AtlantisContainerInternal internal = container.get();
            AtlantisInventoryInternal inventory = internal.getAquaUIInventory();
            // Ignores looping: with 3 pages, index 2 has no next page since 3 < 3 is false.
            return inventory.currentPage + 1 < inventory.pages;
        }

        return false;
    }

    /**
     * Checks if there is a previous page
     */
    public static boolean hasPrevPage(ServerPlayerEntity player)
    {
        Optional<AtlantisContainerInternal> container = currentContainer(player);

        if (container.isPresent())
        {
            AtlantisContainerInternal internal = container.get();
            AtlantisInventoryInternal inventory = internal.getAquaUIInventory();
            return inventory.currentPage - 1 >= 0;
        }

        return false;
    }

    public static int currentPage(ServerPlayerEntity player)
    {
        Optional<AtlantisContainerInternal> container = currentContainer(player);

        if (container.isPresent())
        {
            AtlantisContainerInternal internal = container.get();
            AtlantisInventoryInternal inventory = internal.getAquaUIInventory();
            return inventory.currentPage;
        }

        // -1 means no Atlantis container is open.
        return -1;
    }

    public static Optional<AtlantisContainerInternal> currentContainer(ServerPlayerEntity player)
    {
        // Any other open container, or none, gives an empty Optional.
        if (player.field_71070_bA instanceof AtlantisContainerInternal)
        {
            return Optional.of((AtlantisContainerInternal) player.field_71070_bA);
        }
        return Optional.empty();
    }

    /**
     * Sets a property of the inventory to a certain value
     */
    public static void setProperty(ServerPlayerEntity player, int element, int value)
    {
        // Dropped silently unless an Atlantis container is open; the packet uses the player's
        // current window id.
        if (player.field_71070_bA instanceof AtlantisContainerInternal)
        {
            player.field_71135_a.func_147359_a(new SWindowPropertyPacket(player.field_71139_cq, element, value));
        }
    }

    /**
     * Runs a lambda on the main thread (for UI purposes)
     *
     * @param runnable a lambda expression to run on the main ui thread
     * @deprecated Use {@link Atlantis#runSync(Runnable)} instead.
     */
    @Deprecated
    public static void runSync(Runnable runnable)
    {
        Atlantis.runSync(runnable);
    }

    /**
     * Runs a lambda on the main thread (for UI purposes)
     * @param player the player to send to if an error occurs
     * @param fallback page to boot to if there is an error
     * @param runnable a lambda expression to run on the main ui thread
     * @deprecated Use {@link Atlantis#runSync(ServerPlayerEntity, Page, Runnable)} instead.
     */
    @Deprecated
    public static void runSync(ServerPlayerEntity player, Page fallback, Runnable runnable)
    {
        Atlantis.runSync(player, fallback, runnable);
    }

    /**
     * Wraps a minimalist interface into a page.
     * @param pageOptions page options to apply to this page
     * @param buttons the buttons to add, if any
     * @return the created page
     */
    public static Page createPage(PageOptions pageOptions, Button... buttons)
    {
        // The player is ignored; every call adds the same buttons passed here, possibly none.
        return new Page()
        {
            @Override
            public PageOptions getPageOptions(ServerPlayerEntity player)
            {
                return pageOptions;
            }

            @Override
            public void addButtons(ServerPlayerEntity player, Set<Button> output)
            {
                output.addAll(Lists.newArrayList(buttons));
            }
        };
    }
}
