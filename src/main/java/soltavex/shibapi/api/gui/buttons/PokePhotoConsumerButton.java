/*
 * A button that shows a Pokémon photo built from a specification string and runs a list of
 * callbacks, in list order, on each click. The callbacks are transient, so they are never saved to
 * config. A button rebuilt through the empty constructor starts with none and must have them added
 * again in code. The item is made once, in the constructor, and stored as a string by the parent
 * class.
 */
package soltavex.shibapi.api.gui.buttons;

import com.google.common.collect.Lists;
import com.pixelmonmod.api.pokemon.PokemonSpecificationProxy;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;

import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.internal.ShibaGuiContainer;
import soltavex.shibapi.api.util.ItemStackHelper;

public class PokePhotoConsumerButton extends ShibaGuiButton {

    /**
     * Public and mutable; addConsumer adds to whatever list is held here at the time of the call.
     */
    public transient List<Consumer<PokePhotoConsumerButton.ClickMetadata>> consumers;

    public PokePhotoConsumerButton() {
        this.consumers = Lists.newArrayList();
    }

    /**
     * Wraps the single consumer in a new ArrayList, so addConsumer works afterwards.
     */
    public PokePhotoConsumerButton(String name, Integer slot, String spec, String displayName, String lore, boolean enchanted, Consumer<ClickMetadata> consumer) {
        this(name, slot, spec, displayName, lore, enchanted, Lists.newArrayList(consumer));
    }

    /**
     * The spec is turned into a Pokémon and then into a photo item before the consumers are
     * stored. A spec that cannot be handled fails here. The given list is kept itself, so later
     * addConsumer calls change the caller's list.
     */
    public PokePhotoConsumerButton(String name, Integer slot, String spec, String displayName, String lore, boolean enchanted, List<Consumer<ClickMetadata>> consumers) {
        super(name, slot, ItemStackHelper.getPokemonPhotoItemStack(PokemonSpecificationProxy.create(spec).create(), displayName, lore, enchanted));
        this.consumers = consumers;
    }

    @Override
    public void click(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, ShibaGuiContainer container) {
        // One ClickMetadata, made before the first consumer runs, so every consumer sees the
        // clicked page. A consumer that throws stops the ones after it.
        ClickMetadata clickMetadata = new ClickMetadata(clickType, player, gui, this, container);
        for (Consumer<ClickMetadata> consumer : consumers) {
            consumer.accept(clickMetadata);
        }
    }

    public void addConsumer(Consumer<ClickMetadata> consumer) {
        consumers.add(consumer);
    }

    public void addConsumers(List<Consumer<ClickMetadata>> consumers) {
        this.consumers.addAll(consumers);
    }

    /**
     * Per-click snapshot handed to each consumer. The page name is captured when it is built, so
     * it stays the clicked page even if a consumer switches pages.
     */
    public static class ClickMetadata {

        private final PokePhotoConsumerButton button;
        private final ClickType clickType;
        private final ServerPlayerEntity player;
        private final ShibaGui gui;
        private final ShibaGuiContainer container;
        private final String page;
        private final int slot;

        public ClickMetadata(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, PokePhotoConsumerButton button, ShibaGuiContainer container) {
            this.clickType = clickType;
            this.player = player;
            this.gui = gui;
            // Needs an active page on gui; otherwise building the metadata throws and no consumer
            // runs.
            this.page = gui.getActivePage().getName();
            this.slot = button.getSlot();
            this.button = button;
            this.container = container;
        }

        public void close() {
            this.player.func_71053_j(); // closes the player's open container
        }

        public ClickType getClickType() {
            return this.clickType;
        }

        public ServerPlayerEntity getPlayer() {
            return this.player;
        }

        public ShibaGui getGui() {
            return this.gui;
        }

        public String getPage() {
            return this.page;
        }

        public int getSlot() {
            return this.slot;
        }

        public PokePhotoConsumerButton getButton() {
            return this.button;
        }

        public ShibaGuiContainer getContainer() {
            return this.container;
        }

    }
}
