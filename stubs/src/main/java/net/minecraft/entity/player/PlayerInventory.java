// Stand-in for the host (Minecraft 1.16.5): a player's items: slots 0-35 main (0-8 the hotbar), 36-39 armour,
// 40 the offhand, plus the stack held on the cursor while a window is open.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class PlayerInventory implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a); // mainInventory
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);  // armorInventory
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a); // offHandInventory
    private final List<NonNullList<ItemStack>> field_184440_g = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c;             // currentItem (hotbar slot)
    public final PlayerEntity field_70458_d; // player
    private ItemStack field_70457_g = ItemStack.field_190927_a; // the cursor stack
    private int field_194017_h;           // timesChanged

    public PlayerInventory(PlayerEntity player) {
        this.field_70458_d = player;
    }

    /** setItemStack: what the cursor holds. */
    public void func_70437_b(ItemStack stack) {
        this.field_70457_g = stack;
    }

    /** getItemStack: what the cursor holds. */
    public ItemStack func_70445_o() {
        return field_70457_g;
    }

    /** getFirstEmptyStack: the first empty main slot, or -1. */
    public int func_70447_i() {
        for (int i = 0; i < field_70462_a.size(); i++) {
            if (field_70462_a.get(i).func_190926_b()) {
                return i;
            }
        }
        return -1;
    }

    private boolean canMergeInto(ItemStack there, ItemStack stack) {
        return !there.func_190926_b() && there.func_77973_b() == stack.func_77973_b() && ItemStack.func_77970_a(there, stack)
                && there.func_77985_e() && there.func_190916_E() < there.func_77976_d()
                && there.func_190916_E() < func_70297_j_();
    }

    /** storeItemStack: a slot (held hand, offhand, then main) whose stack can take more of this one, or -1. */
    public int func_70432_d(ItemStack stack) {
        if (canMergeInto(func_70301_a(field_70461_c), stack)) {
            return field_70461_c;
        }
        if (canMergeInto(func_70301_a(40), stack)) {
            return 40;
        }
        for (int i = 0; i < field_70462_a.size(); i++) {
            if (canMergeInto(field_70462_a.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * addItemStackToInventory: fills matching stacks, then empty main slots; the given stack shrinks by
     * what went in. True when all of it went in.
     */
    public boolean func_70441_e(ItemStack stack) {
        // Creative mode is not checked here; in the game, when a creative player's stack cannot be
        // stored, the stack is emptied anyway and the add reports true.
        if (stack.func_190926_b()) {
            return false;
        }
        while (!stack.func_190926_b()) {
            int slot = func_70432_d(stack);
            if (slot >= 0) {
                ItemStack there = func_70301_a(slot);
                int n = Math.min(stack.func_190916_E(), Math.min(there.func_77976_d(), func_70297_j_()) - there.func_190916_E());
                there.func_190917_f(n);
                stack.func_190918_g(n);
                continue;
            }
            slot = func_70447_i();
            if (slot < 0) {
                break;
            }
            int n = Math.min(stack.func_190916_E(), Math.min(stack.func_77976_d(), func_70297_j_()));
            field_70462_a.set(slot, stack.func_77979_a(n));
        }
        func_70296_d();
        return stack.func_190926_b();
    }

    private NonNullList<ItemStack> listFor(int index) {
        for (NonNullList<ItemStack> list : field_184440_g) {
            if (index < list.size()) {
                return list;
            }
            index -= list.size();
        }
        return null;
    }

    private int offsetIn(int index) {
        for (NonNullList<ItemStack> list : field_184440_g) {
            if (index < list.size()) {
                return index;
            }
            index -= list.size();
        }
        return -1;
    }

    public int func_70302_i_() {
        return field_70462_a.size() + field_70460_b.size() + field_184439_c.size();
    }

    public boolean func_191420_l() {
        for (NonNullList<ItemStack> list : field_184440_g) {
            for (ItemStack stack : list) {
                if (!stack.func_190926_b()) {
                    return false;
                }
            }
        }
        return true;
    }

    public ItemStack func_70301_a(int index) {
        NonNullList<ItemStack> list = index < 0 ? null : listFor(index);
        return list == null ? ItemStack.field_190927_a : list.get(offsetIn(index));
    }

    public ItemStack func_70298_a(int index, int count) {
        NonNullList<ItemStack> list = index < 0 ? null : listFor(index);
        if (list == null || count <= 0) {
            return ItemStack.field_190927_a;
        }
        int i = offsetIn(index);
        ItemStack stack = list.get(i);
        if (stack.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        ItemStack taken = stack.func_77979_a(count);
        if (stack.func_190926_b()) {
            list.set(i, ItemStack.field_190927_a);
        }
        // Each split counts as a change here, raising timesChanged; the game's version splits the
        // slot without marking the inventory dirty.
        func_70296_d();
        return taken;
    }

    public ItemStack func_70304_b(int index) {
        NonNullList<ItemStack> list = index < 0 ? null : listFor(index);
        if (list == null) {
            return ItemStack.field_190927_a;
        }
        int i = offsetIn(index);
        ItemStack stack = list.get(i);
        list.set(i, ItemStack.field_190927_a);
        return stack;
    }

    public void func_70299_a(int index, ItemStack stack) {
        NonNullList<ItemStack> list = index < 0 ? null : listFor(index);
        if (list != null) {
            list.set(offsetIn(index), stack);
        }
    }

    /** markDirty */
    public void func_70296_d() {
        field_194017_h++;
    }

    public boolean func_70300_a(PlayerEntity player) {
        // Always true in this stub; the game refuses when the inventory's owner has been removed
        // or is more than 8 blocks (squared distance 64) from the player.
        return true;
    }

    public void func_174888_l() {
        for (NonNullList<ItemStack> list : field_184440_g) {
            list.clear();
        }
    }
}
