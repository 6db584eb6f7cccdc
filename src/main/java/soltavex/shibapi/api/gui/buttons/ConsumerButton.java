/*
 * A button that runs a list of callbacks, in list order, each time it is clicked, passing each one
 * a ClickMetadata describing the click. The callbacks are transient, so they are never written to
 * config. A button rebuilt through the empty constructor starts with an empty list and does
 * nothing until consumers are added again in code.
 */
package soltavex.shibapi.api.gui.buttons;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;

import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.internal.ShibaGuiContainer;

public class ConsumerButton extends ShibaGuiButton {

    /**
     * Public and mutable: callers may replace the list, and addConsumer writes to whatever list is
     * here at that moment.
     */
    public transient List<Consumer<ConsumerButton.ClickMetadata>> consumers;

    public ConsumerButton() {
        this.consumers = Lists.newArrayList();
    }

    /**
     * Wraps the single consumer in a new ArrayList, so addConsumer works on the result.
     */
    public ConsumerButton(String name, Integer slot, ItemStack stack, Consumer<ClickMetadata> consumer) {
        this(name, slot, stack, Lists.newArrayList(consumer));
    }

    /**
     * Keeps the caller's list itself. Later addConsumer calls change that list, and an
     * unmodifiable list makes them throw.
     */
    public ConsumerButton(String name, Integer slot, ItemStack stack, List<Consumer<ClickMetadata>> consumers) {
        super(name, slot, stack);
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
     * A snapshot of one click. The page name is read when the metadata is built, so a consumer
     * that changes the page still gets the clicked page from getPage.
     */
    public static class ClickMetadata {

        private final ConsumerButton button;
        private final ClickType clickType;
        private final ServerPlayerEntity player;
        private final ShibaGui gui;
        private final ShibaGuiContainer container;
        private final String page;
        private final int slot;

        public ClickMetadata(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, ConsumerButton button, ShibaGuiContainer container) {
            this.clickType = clickType;
            this.player = player;
            this.gui = gui;
            // gui.getActivePage() must not be null here, or building the metadata throws before
            // any consumer runs.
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

        public ConsumerButton getButton() {
            return this.button;
        }

        public ShibaGuiContainer getContainer() {
            return this.container;
        }

    }
}
