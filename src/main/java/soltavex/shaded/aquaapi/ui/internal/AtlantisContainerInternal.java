/*
 * Server-side container that shows a page of buttons and turns the player's clicks into button
 * presses. A click builds a ClickState, and doButtonClick resolves the button on the shared thread
 * pool, posts a PageEvent.Press and hands page and button callbacks to runSync. Display changes
 * are requested through updateDisplay, which only sets flags, and are applied later by
 * updateDisplayEnqueued. That method resends changed or all slots, or reopens the page when the
 * options hash has moved. A player's UUID enters AtlantisUI.LOCKED after a press and leaves it
 * once an enqueued update runs, and presses arriving in between are dropped.
 */
package soltavex.shaded.aquaapi.ui.internal;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SSetSlotPacket;
import net.minecraft.util.NonNullList;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.meta.PageEvent;
import soltavex.shaded.aquaapi.ui.api.AtlantisUI;
import soltavex.shaded.aquaapi.ui.api.Button;
import soltavex.shaded.aquaapi.ui.api.ClickData;
import soltavex.shaded.aquaapi.ui.api.ClickState;

public class AtlantisContainerInternal extends Container implements AtlantisContainer {

    public NonNullList<ItemStack> inventoryItemStacks = NonNullList.func_191196_a();
    public List<Slot> inventorySlots = Lists.newArrayList();
    private final AtlantisInventoryInternal inventory;
    /**
     * Previous click, passed to tryDoubleClick so the next ClickState can be compared with it.
     */
    private ClickState lastClick = null;
    /**
     * Volatile because it is set on the requesting thread and cleared on the pool thread in
     * updateDisplayEnqueued.
     */
    private volatile boolean enqueueUpdate = false;
    /**
     * Counts draggable-page updates; only the call that reads zero fills the slots.
     */
    private final AtomicInteger updates = new AtomicInteger(0);
    /**
     * Options hash the open window was built with; a different current hash makes
     * updateDisplayEnqueued reopen the page instead of patching slots.
     */
    private int lastPageHash;
    /**
     * Set just before a reopen so the close it triggers skips onClose and the close events.
     */
    private boolean changingPage = false;
    private boolean forceAll = false;

    public AtlantisContainerInternal(AtlantisInventoryInternal inventory, PlayerEntity player) {
        // Window id is the player's next, counting 1 to 100 as the server does. The hash is stored
        // so that a later options change can trigger a reopen.
        super(inventory.getOptions().getFormFactor().getType(inventory.getOptions()), ((ServerPlayerEntity) player).field_71139_cq % 100 + 1);
        lastPageHash = inventory.getOptions().hashCode();
        final PlayerInventory playerInventory = player.field_71071_by;
        this.inventory = inventory;
        inventory.func_174889_b(player);
        // Grid layout: page slots come first, then 27 main-inventory slots (indices 9 to 35), then
        // 9 hotbar slots, so page slots keep indices 0 to size-1, which func_82846_b relies on.
        // With 3 rows, playerOffset is (3 - 4) * 18 = -18, putting the inventory rows at y 85, 103
        // and 121 and the hotbar at y 143.
        if (inventory.getOptions().getFormFactor().hasRows()) {
            int numRows = inventory.func_70302_i_() / 9;
            int playerOffset = (numRows - 4) * 18;
            for (int row = 0; row < numRows; ++row) {
                for (int column = 0; column < 9; ++column) {
                    this.func_75146_a(new Slot(inventory, column + row * 9, 8 + column * 18, 18 + row * 18));
                }
            }
            for (int playerRow = 0; playerRow < 3; ++playerRow) {
                for (int playerColumn = 0; playerColumn < 9; ++playerColumn) {
                    this.func_75146_a(new Slot(playerInventory, playerColumn + playerRow * 9 + 9, 8 + playerColumn * 18, 103 + playerRow * 18 + playerOffset));
                }
            }
            for (int hotbarColumn = 0; hotbarColumn < 9; ++hotbarColumn) {
                this.func_75146_a(new Slot(playerInventory, hotbarColumn, 8 + hotbarColumn * 18, 161 + playerOffset));
            }
        } else {
            // Other form factors place every page slot at 0,0 and use a fixed player layout, with
            // rows starting at y 51 and the hotbar at y 109.
            for (int slot = 0; slot < this.inventory.func_70302_i_(); slot++) {
                func_75146_a(new Slot(this.inventory, slot, 0, 0));
            }
            for (int row = 0; row < 3; ++row) {
                for (int column = 0; column < 9; ++column) {
                    func_75146_a(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, row * 18 + 51));
                }
            }
            for (int hotbarColumn = 0; hotbarColumn < 9; ++hotbarColumn) {
                func_75146_a(new Slot(playerInventory, hotbarColumn, 8 + hotbarColumn * 18, 109));
            }
        }
    }

    @Override
    protected Slot func_75146_a(final Slot slotIn) {
        // Draggable slots go through the superclass and are also mirrored in this class's own
        // inventorySlots and inventoryItemStacks lists.
        if (inventory.isDraggable) {
            final Slot slot = super.func_75146_a(slotIn);
            this.inventorySlots.add(slot);
            this.inventoryItemStacks.add(ItemStack.field_190927_a);
            return slot;
        }
        // Non-draggable pages register the slot manually instead of through the vanilla bookkeeping
        slotIn.field_75222_d = this.inventorySlots.size();
        this.inventorySlots.add(slotIn);
        this.inventoryItemStacks.add(ItemStack.field_190927_a);
        this.field_75151_b.add(slotIn);
        return slotIn;
    }

    @Override
    public AtlantisInventoryInternal getAquaUIInventory() {
        return inventory;
    }

    @Override
    public boolean func_75145_c(PlayerEntity playerIn) {
        return true;
    }

    @Override
    public ItemStack func_82846_b(PlayerEntity player, int index) {
        // Shift-click: a page slot (index below the page size) merges into the player slots from
        // the end, and a player slot merges into the page slots from the start. For a 27-slot
        // page, index 5 targets slots 27 up to the last one, scanning backwards. The returned copy
        // is the stack as it was before moving, and empty is returned when nothing could merge.
        if (inventory.isDraggable) {
            ItemStack itemstack = ItemStack.field_190927_a;
            Slot slot = this.field_75151_b.get(index);
            if (slot != null && slot.func_75216_d()) {
                ItemStack slotStack = slot.func_75211_c();
                itemstack = slotStack.func_77946_l();
                if (index < inventory.func_70302_i_()) {
                    if (!this.func_75135_a(slotStack, inventory.func_70302_i_(), this.field_75151_b.size(), true)) {
                        return ItemStack.field_190927_a;
                    }
                } else if (!this.func_75135_a(slotStack, 0, inventory.func_70302_i_(), false)) {
                    return ItemStack.field_190927_a;
                }
                // A fully moved stack leaves the slot emptied; a partial move only marks the slot
                // as changed.
                if (slotStack.func_190926_b()) {
                    slot.func_75215_d(ItemStack.field_190927_a);
                } else {
                    slot.func_75218_e();
                }
            }
            return itemstack;
        } else {
            // Non-draggable pages move nothing and reopen the page instead, which resends its
            // contents.
            AtlantisUI.open(inventory.player, inventory.page, inventory.buttons);
        }
        return ItemStack.field_190927_a;
    }

    @Override
    public boolean func_75129_b(PlayerEntity player) {
        return true;
    }

    @Override
    public ItemStack func_184996_a(final int slot, final int dragType, final ClickType clickTypeIn, final PlayerEntity player) {
        // Built before the branch so that double-click detection sees every click, draggable or
        // not.
        ClickState state = new ClickState(
                ClickState.MouseButton.get(dragType),
                ClickState.ClickStyle.get(clickTypeIn),
                inventory.currentPage
        );
        state.tryDoubleClick(lastClick);
        lastClick = state;
        if (inventory.isDraggable) {
            doButtonClick(slot, state);
            // The press is queued on the pool before the superclass click runs, so the two are not
            // ordered relative to each other.
            return super.func_184996_a(slot, dragType, clickTypeIn, player);
        } else {
            final PlayerInventory playerInventory = player.field_71071_by;
            // Sets the player inventory's stack through func_70437_b to empty and requests a full
            // resend, so the client's view is rebuilt from the buttons after every click.
            playerInventory.func_70437_b(ItemStack.field_190927_a);
            resetDisplay();

            doButtonClick(slot, state);
        }
        return ItemStack.field_190927_a;
    }

    private void doButtonClick(int slot, ClickState state) {
        // Runs off the calling thread; page callbacks, and button actions not marked async, are
        // pushed back through runSync.
        Atlantis.THREAD_POOL.submit(() -> {
            Button button = inventory.buttons.getButton(slot, inventory.currentPage);
            // presses == Integer.MIN_VALUE means unlimited. A positive value counts down per
            // press. Zero or any other negative value ignores the press, as does a slot without a
            // button.
            if (button != null && (button.presses == Integer.MIN_VALUE || button.presses > 0)) {
                // A press from a player still locked by an earlier press is dropped until
                // updateDisplayEnqueued removes the lock.
                if (AtlantisUI.LOCKED.contains(inventory.player.func_110124_au())) return;
                if (button.presses > 0) button.presses--;
                final ClickData data = new ClickData(inventory.player, slot, state);
                // Page and button handlers run only when post returns false; either way the player
                // is locked afterwards.
                if (!Atlantis.EVENT_BUS.post(new PageEvent.Press(
                        inventory.player,
                        inventory.page,
                        button,
                        data
                ))) {
                    Atlantis.runSync(() -> inventory
                            .page
                            .onButtonClick(inventory.player, slot, state));
                    if (button.clickAction != null) {
                        // Without async set, the action is handed to runSync. Otherwise it runs
                        // directly on the pool thread.
                        if (!button.async) {
                            Atlantis.runSync(() -> button.clickAction.accept(data));
                        } else {
                            button.clickAction.accept(new ClickData(inventory.player, slot, state));
                        }
                    }
                }
                // Locks the player until the next enqueued update is applied.
                AtlantisUI.LOCKED.add(inventory.player.func_110124_au());
            }
        });
    }

    @Override
    protected boolean func_75135_a(final ItemStack stack, final int start, final int end, final boolean backwards) {
        if (inventory.isDraggable) {
            return super.func_75135_a(stack, start, end, backwards);
        }
        return false;
    }

    @Override
    public boolean func_94530_a(final ItemStack stack, final Slot slotIn) {
        if (inventory.isDraggable) {
            return super.func_94530_a(stack, slotIn);
        }
        return false;
    }

    @Override
    public void func_75134_a(final PlayerEntity playerIn) {
        if (playerIn instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) playerIn;
            super.func_75134_a(playerIn);
            this.inventory.func_174886_c(playerIn);
            player.func_71120_a(player.field_71069_bz);
            if (inventory.isDraggable) {
                if (!inventory.isClosed) {
                    inventory.page.afterClose(player);
                    inventory.isClosed = true;
                }
                return;
            }
            if (changingPage) {
                changingPage = false;
            } else if (inventory.page.onClose(player)) {
                if (!Atlantis.EVENT_BUS.post(new PageEvent.Destruct(player, inventory.page))) {
                    if (!inventory.isClosed) {
                        inventory.page.afterClose(player);
                        inventory.isClosed = true;
                    }
                } else {
                    AtlantisUI.open(player, inventory.page, inventory.buttons, true);
                }
            } else {
                AtlantisUI.open(player, inventory.page, inventory.buttons, true);
            }
        }
    }

    @Override
    public void func_75141_a(final int slot, final ItemStack stack) {
        // Non-draggable pages ignore these slot writes; their contents change only through
        // updateDisplayEnqueued.
        if (inventory.isDraggable) {
            super.func_75141_a(slot, stack);
        }
    }

    @Override
    public boolean func_94531_b(final Slot slot) {
        if (inventory.isDraggable) {
            return super.func_94531_b(slot);
        }
        return false;
    }

    public void resetDisplay() {
        updateDisplay(true);
    }

    public void updateDisplay(boolean forceAll) {
        updateDisplay(inventory.player, forceAll);
    }

    @Override
    public void updateDisplay(ServerPlayerEntity player, boolean forceAll) {
        enqueueUpdate = true;
        // Requests are merged: updateDisplay(true) followed by updateDisplay(false) before
        // processing still leaves forceAll true, so a pending full resend is never downgraded.
        this.forceAll = (this.forceAll || forceAll);
    }

    /**
     * Applies the pending request. The draggable branch runs on the calling thread and fills slots
     * only on the first call, since nothing shown resets updates; later calls just clear the flag
     * and unlock the player.
     */
    public void updateDisplayEnqueued(ServerPlayerEntity player) {
        if (inventory.isDraggable) {
            if (updates.getAndIncrement() == 0) {
                for (int i = 0; i < inventory.buttons.size(true); i++) {
                    final Button button = inventory.buttons.getButton(i, inventory.currentPage);
                    final ItemStack display = (button == null || button.empty) ? ItemStack.field_190927_a : button.getDisplay();
                    inventory.buttons.setButton(i, inventory.currentPage, button);
                    this.func_75141_a(i, display);
                }
                player.func_71110_a(this, inventory.buttons.getAsStackList(inventory.currentPage, true));
                forceAll = false;
            }
            enqueueUpdate = false;
            AtlantisUI.LOCKED.remove(player.func_110124_au());
        } else {
            // Non-draggable pages are processed on the pool and do nothing unless a request is
            // pending.
            Atlantis.THREAD_POOL.submit(() -> {
                if (enqueueUpdate) {
                    // Cleared first, so an update requested while this one runs is kept.
                    enqueueUpdate = false;
                    int pageHash = inventory.getOptions().hashCode();
                    if (lastPageHash == pageHash) {
                        // Without forceAll, each changed button gets its own slot packet; with
                        // forceAll, every slot is refreshed without packets and the whole list is
                        // sent once after the loop. Empty buttons are cleared from the page after
                        // being shown as empty stacks.
                        for (int i = 0; i < inventory.buttons.size(true); i++) {
                            final Button button = inventory.buttons.getButton(i, inventory.currentPage);
                            if (forceAll || (button != null && button.hasChanged)) {
                                final ItemStack display = (button == null || button.empty) ? ItemStack.field_190927_a : button.getDisplay();
                                inventory.buttons.setButton(i, inventory.currentPage, button);
                                if (button != null) {
                                    button.markClean();
                                    if (button.empty) {
                                        inventory.buttons.clearButton(i, inventory.currentPage);
                                    }
                                }
                                if (!forceAll)
                                    player.field_71135_a.func_147359_a(new SSetSlotPacket(field_75152_c, i, display));
                            }
                        }
                        if (forceAll) {
                            player.func_71110_a(this, inventory.buttons.getAsStackList(inventory.currentPage, true));
                            forceAll = false;
                        }
                    } else {
                        // Options changed since the window was built, for example a new row count:
                        // the page is reopened, and changingPage makes the resulting close skip
                        // onClose.
                        changingPage = true;
                        lastPageHash = pageHash;
                        AtlantisUI.open(player, inventory.page, inventory.currentPage);
                    }
                    // Unlocks the player whether the slots were patched or the page was reopened.
                    AtlantisUI.LOCKED.remove(player.func_110124_au());
                }
            });
        }
    }

    @Override
    public Slot func_75139_a(int slotId) {
        // Ids past the end are clamped to the last slot: with 63 slots, id 100 returns slot 62.
        return inventorySlots.get(Math.min(inventorySlots.size() - 1, slotId));
    }

    @Override
    public void func_75142_b() {
        // Non-draggable pages skip the superclass change detection; their slots are sent by
        // updateDisplayEnqueued instead.
        if (inventory.isDraggable) {
            super.func_75142_b();
        }
    }
}
