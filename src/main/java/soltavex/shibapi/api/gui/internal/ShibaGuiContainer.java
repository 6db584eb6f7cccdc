/*
 * Wraps a ShibaGui as a Container. The constructor takes the inventory of the gui's active page
 * and lays a slot grid over it and the player's inventory. The item list reports each button's
 * stack at its slot key, and every click is handed to gui.click. The page inventory is bound once
 * at construction, so updateSlots always lays slots over that same inventory.
 */
package soltavex.shibapi.api.gui.internal;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

import soltavex.shibapi.api.gui.ShibaGui;

public class ShibaGuiContainer extends Container {
    private ShibaGui gui;
    private final IInventory container;
    private final PlayerInventory inventoryPlayer;

    public ShibaGuiContainer(int windowID, PlayerInventory inventoryPlayer, ShibaGui gui) {
        super(gui.getContainerType(), windowID);
        this.gui = gui;
        this.inventoryPlayer = inventoryPlayer;
        this.container = gui.getActivePage().getInventory();
        this.container.func_174889_b(inventoryPlayer.field_70458_d);
        updateSlots();
    }

    /**
     * Clears field_75151_b first, so a repeat call rebuilds the slots instead of appending to
     * them. Gui slots use index l + k * 9 on an 18-pixel grid; for example, row 1, column 2 gives
     * index 11 at x 44, y 36.
     */
    public void updateSlots() {
        this.field_75151_b.clear();
        for(int k = 0; k < gui.getRowCount(); ++k) {
            for(int l = 0; l < gui.getColumnCount(); ++l) {
                this.func_75146_a(new Slot(this.container, l + k * 9, 8 + l * 18, 18 + k * 18));
            }
        }

        for(int i1 = 0; i1 < 3; ++i1) {
            for(int k1 = 0; k1 < 9; ++k1) {
                // The player's 3 main rows of 9. Indices start after the first 9, which the hotbar
                // loop below adds at y 142.
                this.func_75146_a(new Slot(this.inventoryPlayer, k1 + i1 * 9 + 9, 8 + k1 * 18, 84 + i1 * 18));
            }
        }

        for(int j1 = 0; j1 < 9; ++j1) {
            this.func_75146_a(new Slot(this.inventoryPlayer, j1, 8 + j1 * 18, 142));
        }
    }

    @Override
    public NonNullList<ItemStack> func_75138_a() {
        // Starts with field_190927_a in every slot and overwrites only the button slots, so each
        // button key must be below the slot count or set throws.
        NonNullList<ItemStack> items = NonNullList.func_191197_a(this.field_75151_b.size(), ItemStack.field_190927_a);
        gui.getActivePage().getButtons().forEach((key, val) -> items.set(key, val.getItemStack()));
        return items;
    }

    @Override
    public ItemStack func_184996_a(int slotNumber, int buttonNumber, ClickType clickType, PlayerEntity playerEntity) {
        // Passes the click and this container to the gui and returns field_190927_a for every
        // click type; the superclass handling is never called.
        gui.click(slotNumber, clickType, playerEntity, this);
        return ItemStack.field_190927_a;
    }

    @Override
    public boolean func_75145_c(PlayerEntity p_75145_1_) {
        return true;
    }

}
