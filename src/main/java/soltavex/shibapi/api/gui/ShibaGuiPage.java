/*
 * A page of a chest-style GUI: it maps slot numbers to buttons, sends clicks to the button in the
 * clicked slot and builds an Inventory showing each button's item. Pages come either from config
 * through the empty constructor and field mapping, or from ShibaGuiPageBuilder. The builder fills
 * every slot below the container size that has no button with a CosmeticButton. The page keeps the
 * builder's map itself, and getButtons returns that same live map, so any change to it changes
 * what the page shows and which buttons answer clicks.
 */
package soltavex.shibapi.api.gui;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.gui.buttons.CosmeticButton;
import soltavex.shibapi.api.gui.buttons.ShibaGuiButton;
import soltavex.shibapi.api.gui.internal.ShibaGuiContainer;

@ConfigSerializable
public class ShibaGuiPage {

    private String name;
    /**
     * Number of slots given to the Inventory in getInventory; the builder's default is 27.
     */
    private int containerSize;
    private HashMap<Integer, ShibaGuiButton> buttons = new HashMap<>();

    public ShibaGuiPage() {}

    public ShibaGuiPage(ShibaGuiPageBuilder builder) {
        this.name = builder.name;
        this.containerSize = builder.containerSize;
        this.buttons = builder.buttons;
    }

    /**
     * A slot with no button is logged as an error and ignored. playerEntity must be a
     * ServerPlayerEntity or the cast below throws.
     */
    public void click(int slotNumber, ClickType clickType, PlayerEntity playerEntity, ShibaGui gui, ShibaGuiContainer container) {
        ShibaGuiButton button = buttons.get(slotNumber);

        if (button == null) {
            if (slotNumber != -999) { //-999 is the slot number reported for clicks outside the container
                Shibapi.logger.error("Button in slot: " + slotNumber + " was clicked but button doesn't exist on page");
            }

            return;
        }

        button.click(clickType, (ServerPlayerEntity) playerEntity, gui, container);
    }

    /**
     * Each button's item string is parsed back into an ItemStack. Keys not below the inventory's
     * func_70302_i_() value are skipped. An item string that fails to parse prints a stack trace
     * and leaves only that slot unset.
     */
    public Inventory getInventory() {
        Inventory inventory = new Inventory(this.containerSize);

        this.getButtons().forEach((key, val) -> {
            try {
                if (key < inventory.func_70302_i_()) {
                    inventory.func_70299_a(key, ItemStack.func_199557_a(JsonToNBT.func_180713_a(val.getItem())));
                }
            } catch (CommandSyntaxException e) {
                e.printStackTrace();
            }
        });

        return inventory;
    }

    public HashMap<Integer, ShibaGuiButton> getButtons() {
        return this.buttons;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class ShibaGuiPageBuilder {

        private String name;
        private Integer containerSize;
        private HashMap<Integer, ShibaGuiButton> buttons;

        public ShibaGuiPageBuilder(String name) {
            this.name = name;
            this.containerSize = 27;
            this.buttons = new HashMap<>();
        }

        public ShibaGuiPageBuilder containerSize(Integer containerSize) {
            this.containerSize = containerSize;
            return this;
        }

        public ShibaGuiPageBuilder button(Integer slot, ShibaGuiButton button) {
            buttons.put(slot, button);
            return this;
        }

        /**
         * Pads slots 0 to containerSize-1: with size 27 and one button at 13, it adds 26
         * CosmeticButtons. Buttons at slots outside that range are kept as they are.
         */
        public ShibaGuiPage build() {
            for (int i = 0; i < containerSize; i++) {
                if (!buttons.containsKey(i)) {
                    buttons.put(i, new CosmeticButton(i));
                }
            }

            return new ShibaGuiPage(this);
        }
    }
}
