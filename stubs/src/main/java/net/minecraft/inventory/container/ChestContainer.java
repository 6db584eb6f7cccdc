// Stand-in for the host (Minecraft 1.16.5): a chest menu: rows x 9 slots of an inventory, then the player's
// 27 main slots and 9 hotbar slots; shift-click moves between the two parts.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class ChestContainer extends Container {
    private final IInventory field_75155_e; // lowerChestInventory
    private final int field_75154_f;        // numRows

    public ChestContainer(ContainerType<?> type, int windowId, PlayerInventory playerInventory, IInventory inventory, int rows) {
        super(type, windowId);
        if (inventory.func_70302_i_() < rows * 9) {
            throw new IllegalArgumentException("Container size " + inventory.func_70302_i_() + " is smaller than expected " + rows * 9);
        }
        this.field_75155_e = inventory;
        this.field_75154_f = rows;
        inventory.func_174889_b(playerInventory.field_70458_d);
        int offset = (rows - 4) * 18;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                func_75146_a(new Slot(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + offset));
            }
        }
        for (int col = 0; col < 9; col++) {
            func_75146_a(new Slot(playerInventory, col, 8 + col * 18, 161 + offset));
        }
    }

    public boolean func_75145_c(PlayerEntity player) {
        return field_75155_e.func_70300_a(player);
    }

    /** transferStackInSlot: chest slots go to the player part (from the end), player slots into the chest. */
    @Override
    public ItemStack func_82846_b(PlayerEntity player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) {
            return ItemStack.field_190927_a;
        }
        ItemStack stack = slot.func_75211_c();
        ItemStack before = stack.func_77946_l();
        int chestSlots = field_75154_f * 9;
        if (index < chestSlots) {
            if (!func_75135_a(stack, chestSlots, field_75151_b.size(), true)) {
                return ItemStack.field_190927_a;
            }
        } else if (!func_75135_a(stack, 0, chestSlots, false)) {
            return ItemStack.field_190927_a;
        }
        if (stack.func_190926_b()) {
            slot.func_75215_d(ItemStack.field_190927_a);
        } else {
            slot.func_75218_e();
        }
        return before;
    }

    @Override
    public void func_75134_a(PlayerEntity player) {
        super.func_75134_a(player);
        field_75155_e.func_174886_c(player);
    }
}
