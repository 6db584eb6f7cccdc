// Stand-in for the host (Minecraft 1.16.5): the server side of an open window: its slots, the last contents
// sent to the listeners (players), and the handling of slot clicks against the player's cursor stack.
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
    private final NonNullList<ItemStack> field_75153_a = NonNullList.func_191196_a(); // last sent copies
    public final List<Slot> field_75151_b = new ArrayList<>();                        // inventorySlots
    private final ContainerType<?> field_216965_e;                                    // containerType
    public final int field_75152_c;                                                   // windowId
    protected final List<IContainerListener> field_75149_d = new ArrayList<>();       // listeners

    private int dragEvent;
    private int dragMode = -1;
    private final Set<Slot> dragSlots = new LinkedHashSet<>();

    protected Container(ContainerType<?> type, int windowId) {
        this.field_216965_e = type;
        this.field_75152_c = windowId;
    }

    /** getType */
    public ContainerType<?> func_216957_a() {
        if (field_216965_e == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return field_216965_e;
    }

    /** addSlot: numbers the slot by its place in the list. */
    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        field_75153_a.add(ItemStack.field_190927_a);
        return slot;
    }

    /**
     * addListener: pending changes go to the listeners already there, then the new one gets everything at
     * once (so the next change check only reports real changes).
     */
    public void func_75132_a(IContainerListener listener) {
        if (!field_75149_d.contains(listener)) {
            // The game adds the listener first, sends it everything and only then runs
            // detectAndSendChanges; this stub checks for changes before the new listener is added.
            func_75142_b();
            field_75149_d.add(listener);
            listener.func_71110_a(this, func_75138_a());
        }
    }

    /** getInventory: the stacks of all slots, in slot order. */
    public NonNullList<ItemStack> func_75138_a() {
        NonNullList<ItemStack> list = NonNullList.func_191196_a();
        for (Slot slot : field_75151_b) {
            list.add(slot.func_75211_c());
        }
        return list;
    }

    /** detectAndSendChanges: each slot that differs from what was last sent goes to every listener. */
    public void func_75142_b() {
        // Window properties such as furnace progress are never sent here; the game's version also
        // sends each tracked integer that changed to every listener.
        for (int i = 0; i < field_75151_b.size(); i++) {
            ItemStack current = field_75151_b.get(i).func_75211_c();
            while (field_75153_a.size() <= i) {
                field_75153_a.add(ItemStack.field_190927_a);
            }
            ItemStack last = field_75153_a.get(i);
            if (!ItemStack.func_77989_b(last, current)) {
                ItemStack copy = current.func_77946_l();
                field_75153_a.set(i, copy);
                for (IContainerListener listener : new ArrayList<>(field_75149_d)) {
                    listener.func_71111_a(this, i, copy);
                }
            }
        }
    }

    /** getSlot */
    public Slot func_75139_a(int slotId) {
        return field_75151_b.get(slotId);
    }

    /** putStackInSlot */
    public void func_75141_a(int slotId, ItemStack stack) {
        func_75139_a(slotId).func_75215_d(stack);
    }

    /** transferStackInSlot (shift-click): menus that support it override this; here nothing moves. */
    public ItemStack func_82846_b(PlayerEntity player, int index) {
        return ItemStack.field_190927_a;
    }

    /** canInteractWith */
    public abstract boolean func_75145_c(PlayerEntity player);

    /** getCanCraft */
    public boolean func_75129_b(PlayerEntity player) {
        // Always true here; the game returns false for a player put on the container's no-craft
        // list through setCanCraft.
        return true;
    }

    /** canMergeSlot */
    public boolean func_94530_a(ItemStack stack, Slot slot) {
        return true;
    }

    /** canDragIntoSlot */
    public boolean func_94531_b(Slot slot) {
        return true;
    }

    /** onContainerClosed: whatever the cursor holds is dropped. */
    public void func_75134_a(PlayerEntity player) {
        PlayerInventory inventory = player.field_71071_by;
        if (!inventory.func_70445_o().func_190926_b()) {
            player.func_71019_a(inventory.func_70445_o(), false);
            inventory.func_70437_b(ItemStack.field_190927_a);
        }
    }

    /**
     * mergeItemStack: moves as much of stack as fits into slots start..end-1 (backwards if asked), first
     * onto equal stacks, then into empty slots. True when anything moved.
     */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        if (stack.func_77985_e()) {
            int i = backwards ? end - 1 : start;
            while (!stack.func_190926_b() && (backwards ? i >= start : i < end)) {
                Slot slot = field_75151_b.get(i);
                ItemStack there = slot.func_75211_c();
                if (!there.func_190926_b() && sameItemAndTag(stack, there)) {
                    int max = Math.min(slot.func_178170_b(stack), stack.func_77976_d());
                    int n = Math.min(stack.func_190916_E(), max - there.func_190916_E());
                    if (n > 0) {
                        there.func_190917_f(n);
                        stack.func_190918_g(n);
                        slot.func_75218_e();
                        moved = true;
                    }
                }
                i += backwards ? -1 : 1;
            }
        }
        if (!stack.func_190926_b()) {
            int i = backwards ? end - 1 : start;
            while (backwards ? i >= start : i < end) {
                Slot slot = field_75151_b.get(i);
                if (!slot.func_75216_d() && slot.func_75214_a(stack)) {
                    int limit = Math.min(slot.func_178170_b(stack), stack.func_77976_d());
                    slot.func_75215_d(stack.func_77979_a(limit));
                    moved = true;
                    break;
                }
                i += backwards ? -1 : 1;
            }
        }
        return moved;
    }

    private static boolean sameItemAndTag(ItemStack a, ItemStack b) {
        return a.func_77973_b() == b.func_77973_b() && ItemStack.func_77970_a(a, b);
    }

    private Slot slotAt(int slotId) {
        return slotId >= 0 && slotId < field_75151_b.size() ? field_75151_b.get(slotId) : null;
    }

    /**
     * slotClick: PICKUP (button 0 whole stack, 1 half / one; slot -999 drops the cursor), QUICK_MOVE
     * (shift-click, through func_82846_b), SWAP (with hotbar slot BUTTON, 40 = offhand), CLONE (creative
     * middle-click), THROW (button 0 one item, 1 the stack), QUICK_CRAFT (dragging) and PICKUP_ALL
     * (double click). Returns a copy of what the slot held.
     */
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, PlayerEntity player) {
        // An exception thrown below reaches the caller as is; the game wraps it in a crash report
        // that names the container, slot and click.
        PlayerInventory inventory = player.field_71071_by;
        if (clickType == ClickType.QUICK_CRAFT) {
            return drag(slotId, dragType, player);
        }
        if (dragEvent != 0) {
            resetDrag();
            return ItemStack.field_190927_a;
        }
        ItemStack result = ItemStack.field_190927_a;
        ItemStack cursor = inventory.func_70445_o();
        Slot slot = slotAt(slotId);
        switch (clickType) {
            case PICKUP:
                if (dragType != 0 && dragType != 1) {
                    break;
                }
                if (slotId == -999) {
                    if (!cursor.func_190926_b()) {
                        if (dragType == 0) {
                            inventory.func_70437_b(ItemStack.field_190927_a);
                            player.func_71019_a(cursor, true);
                        } else {
                            player.func_71019_a(cursor.func_77979_a(1), true);
                        }
                    }
                    break;
                }
                if (slot == null) {
                    break;
                }
                result = slot.func_75211_c().func_77946_l();
                pickup(slot, dragType, player);
                slot.func_75218_e();
                break;
            case QUICK_MOVE:
                // Unlike the game, the button is not checked here, slot -999 drops nothing, and
                // the loop stops after 64 moves; the game repeats the move until nothing moves or
                // the slot holds a different item.
                if (slot == null || !slot.func_82869_a(player)) {
                    break;
                }
                for (int guard = 0; guard < 64; guard++) {
                    ItemStack moved = func_82846_b(player, slotId);
                    if (moved.func_190926_b()) {
                        break;
                    }
                    result = moved.func_77946_l();
                    if (!ItemStack.func_179545_c(slot.func_75211_c(), moved)) {
                        break;
                    }
                }
                break;
            case SWAP:
                if (slot != null && (dragType >= 0 && dragType < 9 || dragType == 40)) {
                    result = slot.func_75211_c().func_77946_l();
                    swap(slot, dragType, player);
                }
                break;
            case CLONE:
                if (slot != null && player.func_184812_l_() && cursor.func_190926_b() && slot.func_75216_d()) {
                    ItemStack copy = slot.func_75211_c().func_77946_l();
                    copy.func_190920_e(copy.func_77976_d());
                    inventory.func_70437_b(copy);
                }
                break;
            case THROW:
                if (slot != null && cursor.func_190926_b() && slot.func_75216_d() && slot.func_82869_a(player)) {
                    ItemStack dropped = slot.func_75209_a(dragType == 0 ? 1 : slot.func_75211_c().func_190916_E());
                    slot.func_190901_a(player, dropped);
                    player.func_71019_a(dropped, true);
                }
                break;
            case PICKUP_ALL:
                if (slot != null && !cursor.func_190926_b() && (!slot.func_75216_d() || !slot.func_82869_a(player))) {
                    // The game runs detectAndSendChanges right after gathering stacks on a double
                    // click; here the changes wait for the next tick.
                    collect(cursor, dragType, player);
                }
                break;
            default:
                break;
        }
        return result;
    }

    private void pickup(Slot slot, int button, PlayerEntity player) {
        PlayerInventory inventory = player.field_71071_by;
        ItemStack cursor = inventory.func_70445_o();
        ItemStack there = slot.func_75211_c();
        if (there.func_190926_b()) {
            if (!cursor.func_190926_b() && slot.func_75214_a(cursor)) {
                int n = Math.min(button == 0 ? cursor.func_190916_E() : 1, slot.func_178170_b(cursor));
                slot.func_75215_d(cursor.func_77979_a(n));
            }
            return;
        }
        if (!slot.func_82869_a(player)) {
            return;
        }
        if (cursor.func_190926_b()) {
            int n = button == 0 ? there.func_190916_E() : (there.func_190916_E() + 1) / 2;
            ItemStack taken = slot.func_75209_a(n);
            inventory.func_70437_b(taken);
            if (slot.func_75211_c().func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            }
            slot.func_190901_a(player, taken);
        } else if (slot.func_75214_a(cursor)) {
            if (sameItemAndTag(there, cursor)) {
                int room = Math.min(slot.func_178170_b(cursor), cursor.func_77976_d()) - there.func_190916_E();
                int n = Math.min(button == 0 ? cursor.func_190916_E() : 1, room);
                if (n > 0) {
                    cursor.func_190918_g(n);
                    there.func_190917_f(n);
                }
            } else if (cursor.func_190916_E() <= slot.func_178170_b(cursor)) {
                slot.func_75215_d(cursor);
                inventory.func_70437_b(there);
            }
        } else if (sameItemAndTag(there, cursor) && cursor.func_77976_d() > 1
                && there.func_190916_E() + cursor.func_190916_E() <= cursor.func_77976_d()) {
            ItemStack taken = slot.func_75209_a(there.func_190916_E());
            cursor.func_190917_f(taken.func_190916_E());
            if (slot.func_75211_c().func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            }
            slot.func_190901_a(player, inventory.func_70445_o());
        }
    }

    private void swap(Slot slot, int hotbar, PlayerEntity player) {
        PlayerInventory inventory = player.field_71071_by;
        ItemStack held = inventory.func_70301_a(hotbar);
        ItemStack there = slot.func_75211_c();
        if (held.func_190926_b() && there.func_190926_b()) {
            return;
        }
        if (held.func_190926_b()) {
            if (slot.func_82869_a(player)) {
                inventory.func_70299_a(hotbar, there);
                slot.func_75215_d(ItemStack.field_190927_a);
                slot.func_190901_a(player, there);
            }
        } else if (there.func_190926_b()) {
            if (slot.func_75214_a(held)) {
                int limit = slot.func_178170_b(held);
                if (held.func_190916_E() > limit) {
                    slot.func_75215_d(held.func_77979_a(limit));
                } else {
                    slot.func_75215_d(held);
                    inventory.func_70299_a(hotbar, ItemStack.field_190927_a);
                }
            }
        } else if (slot.func_82869_a(player) && slot.func_75214_a(held)) {
            int limit = slot.func_178170_b(held);
            if (held.func_190916_E() > limit) {
                slot.func_75215_d(held.func_77979_a(limit));
                slot.func_190901_a(player, there);
                if (!inventory.func_70441_e(there)) {
                    player.func_71019_a(there, true);
                }
            } else {
                slot.func_75215_d(held);
                inventory.func_70299_a(hotbar, there);
                slot.func_190901_a(player, there);
            }
        }
    }

    /** Double click: gathers equal stacks into the cursor, partial stacks first. */
    private void collect(ItemStack cursor, int button, PlayerEntity player) {
        int size = field_75151_b.size();
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < size && cursor.func_190916_E() < cursor.func_77976_d(); k++) {
                Slot other = field_75151_b.get(button == 0 ? k : size - 1 - k);
                ItemStack there = other.func_75211_c();
                if (there.func_190926_b() || !sameItemAndTag(there, cursor) || !other.func_82869_a(player)
                        || !func_94530_a(cursor, other)) {
                    continue;
                }
                if (pass == 0 && there.func_190916_E() == there.func_77976_d()) {
                    continue;
                }
                int n = Math.min(cursor.func_77976_d() - cursor.func_190916_E(), there.func_190916_E());
                ItemStack taken = other.func_75209_a(n);
                cursor.func_190917_f(taken.func_190916_E());
                other.func_190901_a(player, taken);
            }
        }
    }

    private void resetDrag() {
        dragEvent = 0;
        dragMode = -1;
        dragSlots.clear();
    }

    /**
     * Dragging: button = stage | mode << 2. Stage 0 starts (mode 0 splits evenly, 1 one each, 2 full
     * stacks in creative), stage 1 adds a slot, stage 2 places the cursor stack over the slots.
     */
    private ItemStack drag(int slotId, int button, PlayerEntity player) {
        PlayerInventory inventory = player.field_71071_by;
        ItemStack cursor = inventory.func_70445_o();
        int stage = button & 3;
        int mode = button >> 2 & 3;
        if (stage == 0) {
            resetDrag();
            if (!cursor.func_190926_b() && (mode == 0 || mode == 1 || mode == 2 && player.func_184812_l_())) {
                dragEvent = 1;
                dragMode = mode;
            }
            return ItemStack.field_190927_a;
        }
        if (dragEvent != 1) {
            resetDrag();
            return ItemStack.field_190927_a;
        }
        if (stage == 1) {
            Slot slot = slotAt(slotId);
            if (slot != null && !cursor.func_190926_b() && slot.func_75214_a(cursor) && func_94531_b(slot)
                    && (!slot.func_75216_d() || sameItemAndTag(slot.func_75211_c(), cursor))
                    && (dragMode == 2 || cursor.func_190916_E() > dragSlots.size())) {
                dragSlots.add(slot);
            }
            return ItemStack.field_190927_a;
        }
        if (stage == 2 && !dragSlots.isEmpty() && !cursor.func_190926_b()) {
            if (dragSlots.size() == 1) {
                int only = dragSlots.iterator().next().field_75222_d;
                int pickupButton = dragMode == 1 ? 1 : 0;
                resetDrag();
                return func_184996_a(only, pickupButton, ClickType.PICKUP, player);
            }
            ItemStack remaining = cursor.func_77946_l();
            int each = dragMode == 0 ? cursor.func_190916_E() / dragSlots.size() : dragMode == 1 ? 1 : cursor.func_77976_d();
            for (Slot slot : dragSlots) {
                if (remaining.func_190926_b() && dragMode != 2) {
                    break;
                }
                ItemStack there = slot.func_75211_c();
                int already = there.func_190926_b() ? 0 : there.func_190916_E();
                int max = Math.min(cursor.func_77976_d(), slot.func_178170_b(cursor));
                int target = Math.min(already + each, max);
                int add = Math.max(0, target - already);
                if (dragMode != 2) {
                    add = Math.min(add, remaining.func_190916_E());
                    remaining.func_190918_g(add);
                }
                ItemStack placed = cursor.func_77946_l();
                placed.func_190920_e(already + add);
                slot.func_75215_d(placed);
            }
            inventory.func_70437_b(dragMode == 2 ? cursor : remaining.func_190926_b() ? ItemStack.field_190927_a : remaining);
        }
        resetDrag();
        return ItemStack.field_190927_a;
    }
}
