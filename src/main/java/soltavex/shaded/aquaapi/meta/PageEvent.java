/*
 * Defines Forge events for the life of a player's UI page: building it, decorating it, closing it
 * and pressing a button on it. Each event holds the player and the page through the shared base
 * constructor. Every subclass is marked Cancelable, so listeners may cancel it. Construct and
 * Decorate expose mutable state (the Buttons holder and PageOptions, or the decoration set) that
 * handlers can add to or replace outright. Destruct carries only the player and page, while Press
 * adds the pressed Button and its ClickData.
 */
package soltavex.shaded.aquaapi.meta;

import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import soltavex.shaded.aquaapi.ui.api.Button;
import soltavex.shaded.aquaapi.ui.api.ClickData;
import soltavex.shaded.aquaapi.ui.api.Decorations;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.ui.api.PageOptions;
import soltavex.shaded.aquaapi.ui.internal.Buttons;

public abstract class PageEvent extends Event
{
    private final ServerPlayerEntity player;
    private final Page page;

    /**
     * Private, so only the nested event classes can extend it.
     */
    private PageEvent(ServerPlayerEntity player, Page page)
    {
        this.player = player;
        this.page = page;
    }

    public ServerPlayerEntity getPlayer()
    {
        return this.player;
    }

    public Page getPage()
    {
        return this.page;
    }

    /**
     * Cancelable lets listeners call setCanceled on this event through Forge's event bus.
     */
    @Cancelable
    public static class Construct extends PageEvent
    {
        /**
         * Both fields are non-final so a handler can swap in a whole new holder or options object.
         */
        private Buttons buttons;
        private PageOptions options;

        public Construct(ServerPlayerEntity player, Page page, Buttons buttons, PageOptions options)
        {
            super(player, page);
            this.buttons = buttons;
            this.options = options;
        }

        public Buttons getButtons()
        {
            return this.buttons;
        }

        public void setButtons(Buttons buttons)
        {
            this.buttons = buttons;
        }

        /**
         * Add a button at its own index and page
         */
        public void addButton(Button button)
        {
            // Uses the button's own index and page fields as its position and writes into
            // whichever Buttons holder is current, including one installed by setButtons.
            this.buttons.setButton(button.index, button.page, button);
        }

        public PageOptions getOptions()
        {
            return this.options;
        }

        public void setOptions(PageOptions options)
        {
            this.options = options;
        }
    }

    @Cancelable
    public static class Decorate extends PageEvent
    {
        private final Decorations instance;
        /**
         * Non-final so setDecorations can replace the whole set; Decorations instance stays fixed.
         */
        private Set<Button> decorations;

        public Decorate(ServerPlayerEntity player, Page page, Decorations instance, Set<Button> decorations)
        {
            super(player, page);
            this.instance = instance;
            this.decorations = decorations;
        }

        public Decorations getInstance()
        {
            return this.instance;
        }

        public Set<Button> getDecorations()
        {
            return this.decorations;
        }

        public void addDecoration(Button button)
        {
            // Adds to the set currently held, so a set installed through setDecorations receives
            // later additions.
            this.decorations.add(button);
        }

        public void setDecorations(Set<Button> decorations)
        {
            this.decorations = decorations;
        }
    }

    @Cancelable
    public static class Destruct extends PageEvent
    {
        public Destruct(ServerPlayerEntity player, Page page)
        {
            super(player, page);
        }
    }

    @Cancelable
    public static class Press extends PageEvent
    {
        /**
         * Both fields are fixed at construction; Press exposes no setters.
         */
        private final Button button;
        private final ClickData clickData;

        public Press(ServerPlayerEntity player, Page page, Button button, ClickData clickData)
        {
            super(player, page);
            this.button = button;
            this.clickData = clickData;
        }

        public Button getButton()
        {
            return this.button;
        }

        public ClickData getClickData()
        {
            return this.clickData;
        }
    }
}
