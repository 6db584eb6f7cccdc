// Stand-in for the host (Minecraft 1.16.5): the player's own window (id 0): 0 crafting result, 1-4 crafting
// grid, 5-8 armour, 9-35 main inventory, 36-44 hotbar, 45 offhand. This host has no recipes, so nothing is
// ever crafted.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;

public class PlayerContainer extends Container {
    private final Inventory craftMatrix = new Inventory(4);
    private final Inventory craftResult = new Inventory(1);
    public final boolean field_75180_g; // isLocalWorld

    public PlayerContainer(PlayerInventory playerInventory, boolean localWorld, PlayerEntity player) {
        super(null, 0);
        this.field_75180_g = localWorld;
        func_75146_a(new Slot(craftResult, 0, 154, 28) {
            @Override
            public boolean func_75214_a(ItemStack stack) {
                return false;
            }
        });
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                func_75146_a(new Slot(craftMatrix, col + row * 2, 98 + col * 18, 18 + row * 18));
            }
        }
        for (int k = 0; k < 4; k++) {
            // These are plain slots, so any item of any count fits; in Minecraft the armour slots
            // hold at most one item and only items that can be worn in that slot.
            func_75146_a(new Slot(playerInventory, 39 - k, 8, 8 + k * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                func_75146_a(new Slot(playerInventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            func_75146_a(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
        func_75146_a(new Slot(playerInventory, 40, 77, 62));
    }

    public boolean func_75145_c(PlayerEntity player) {
        return true;
    }

    /** transferStackInSlot: main <-> hotbar; crafting, armour and offhand slots go to main and hotbar. */
    @Override
    public ItemStack func_82846_b(PlayerEntity player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) {
            return ItemStack.field_190927_a;
        }
        ItemStack stack = slot.func_75211_c();
        ItemStack before = stack.func_77946_l();
        boolean moved;
        // Unlike Minecraft's version, shift-clicking never moves a stack into the armour slots,
        // and the crafting result gives nothing because it stays empty.
        if (index >= 9 && index < 36) {
            moved = func_75135_a(stack, 36, 45, false);
        } else if (index >= 36 && index < 45) {
            moved = func_75135_a(stack, 9, 36, false);
        } else {
            moved = func_75135_a(stack, 9, 45, false);
        }
        if (!moved) {
            return ItemStack.field_190927_a;
        }
        if (stack.func_190926_b()) {
            slot.func_75215_d(ItemStack.field_190927_a);
        } else {
            slot.func_75218_e();
        }
        return before;
    }

    /** onContainerClosed: the crafting grid goes back to the player. */
    @Override
    public void func_75134_a(PlayerEntity player) {
        super.func_75134_a(player);
        for (int i = 0; i < craftMatrix.func_70302_i_(); i++) {
            ItemStack stack = craftMatrix.func_70304_b(i);
            if (!stack.func_190926_b() && !player.func_191521_c(stack)) {
                player.func_71019_a(stack, false);
            }
        }
        craftResult.func_174888_l();
    }
}
