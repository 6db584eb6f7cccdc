// Stand-in for the host (Minecraft 1.16.5): a plain inventory of a fixed number of stacks.
package net.minecraft.inventory;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class Inventory implements IInventory {
    private final int slotsCount;
    private final NonNullList<ItemStack> inventoryContents;

    public Inventory(int size) {
        this.slotsCount = size;
        this.inventoryContents = NonNullList.func_191197_a(size, ItemStack.field_190927_a);
    }

    public Inventory(ItemStack... stacks) {
        this.slotsCount = stacks.length;
        this.inventoryContents = NonNullList.func_193580_a(ItemStack.field_190927_a, stacks);
    }

    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < inventoryContents.size() ? inventoryContents.get(index) : ItemStack.field_190927_a;
    }

    public ItemStack func_70298_a(int index, int count) {
        if (index < 0 || index >= inventoryContents.size() || inventoryContents.get(index).func_190926_b() || count <= 0) {
            return ItemStack.field_190927_a;
        }
        ItemStack taken = inventoryContents.get(index).func_77979_a(count);
        if (!taken.func_190926_b()) {
            func_70296_d();
        }
        return taken;
    }

    public ItemStack func_70304_b(int index) {
        ItemStack stack = inventoryContents.get(index);
        if (stack.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        inventoryContents.set(index, ItemStack.field_190927_a);
        return stack;
    }

    public void func_70299_a(int index, ItemStack stack) {
        inventoryContents.set(index, stack);
        if (!stack.func_190926_b() && stack.func_190916_E() > func_70297_j_()) {
            stack.func_190920_e(func_70297_j_());
        }
        func_70296_d();
    }

    public int func_70302_i_() {
        return slotsCount;
    }

    public boolean func_191420_l() {
        for (ItemStack stack : inventoryContents) {
            if (!stack.func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    public int func_70297_j_() {
        return 64;
    }

    /**
     * Does nothing here; the game's Inventory passes each change on to the listeners added through
     * its addListener, which this stub lacks.
     */
    public void func_70296_d() {
    }

    public boolean func_70300_a(PlayerEntity player) {
        return true;
    }

    public void func_174889_b(PlayerEntity player) {
    }

    public void func_174886_c(PlayerEntity player) {
    }

    public boolean func_94041_b(int index, ItemStack stack) {
        return true;
    }

    public void func_174888_l() {
        inventoryContents.clear();
        func_70296_d();
    }

    @Override
    public String toString() {
        // Lists every slot, empty ones included; the game's version lists only the non-empty
        // stacks.
        return inventoryContents.toString();
    }
}
