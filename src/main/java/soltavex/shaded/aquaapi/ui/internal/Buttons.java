/*
 * Stores, for each page, a grid of interface buttons followed by a 36-slot copy of the owner's
 * inventory, and answers reads and writes by one flat slot index. Each page number passed in is
 * wrapped with floorMod over the fixed page count. Indexes below the interface size go to the
 * interface array. The next 36 go to the inventory array, and anything else is ignored or read as
 * the shared empty button. Low-priority buttons only fill slots that are currently empty.
 */
package soltavex.shaded.aquaapi.ui.internal;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SSetSlotPacket;
import net.minecraft.util.NonNullList;

import soltavex.shaded.aquaapi.ui.api.Button;
import soltavex.shaded.aquaapi.ui.api.PageOptions;

public class Buttons {
    /**
     * Returned for out-of-range reads and written by clearButton, so cleared slots share a single
     * instance.
     */
    private static final Button EMPTY_BUTTON = Button.emptyButton();
    private final int pages;
    private int currentPage;
    /**
     * One array per page, each of the size given to the constructor.
     */
    private final ArrayList<Button[]> interfaceButtons = new ArrayList<>();
    /**
     * One 36-slot array per page, built from the owner's inventory as it stood at construction.
     */
    private final ArrayList<Button[]> playerInventory = new ArrayList<>();

    public Buttons(Map<Integer, PageOptions> options, int size, int pages, ServerPlayerEntity owner) {
        this.pages = pages;
        this.currentPage = 0;
        for (int page = 0; page < pages; page++) {
            interfaceButtons.add(new Button[size]);
            for (int i = 0; i < size; i++) {
                interfaceButtons.get(page)[i] = Button.emptyButton(i);
            }
            // The loop below writes one entry per main-inventory stack, so that list must hold at
            // most 36 entries.
            playerInventory.add(new Button[36]);
            int i = 0;
            for (ItemStack stack : owner.field_71071_by.field_70462_a) {
                // Hotbar slots come last: inventory index 0 lands at 27, index 8 at 35, and index
                // 9 at 0.
                final int trueIndex = i < 9 ? i + 27 : i - 9;
                // Hidden-inventory pages and empty stacks get empty buttons, while other stacks
                // are copied into stack-override buttons at their remapped index.
                if (!options.get(page).isInventoryHidden() && !stack.func_190926_b()) {
                    playerInventory.get(page)[trueIndex] =
                            Button.builder().setItem(stack.func_77946_l()).setIndex(trueIndex)
                                    .setStackOverride(true).build();
                } else {
                    playerInventory.get(page)[trueIndex] =
                            Button.emptyButton(trueIndex);
                }
                i = i + 1;
            }
        }
    }

    public int getPages() {
        return pages;
    }

    public Button[] getInterfaceButtons() {
        return getInterfaceButtons(0);
    }

    public Button[] getInterfaceButtons(int page) {
        // The page is wrapped, so with 2 pages asking for page 3 returns page 1.
        return interfaceButtons.get(resolvePage(page));
    }

    public void setInterfaceButtons(Button[] buttons) {
        setInterfaceButtons(buttons, 0);
    }

    public void setInterfaceButtons(Button[] buttons, int page) {
        interfaceButtons.set(resolvePage(page), buttons);
    }

    public Button[] getPlayerButtons() {
        return getPlayerButtons(0);
    }

    public Button[] getPlayerButtons(int page) {
        return playerInventory.get(resolvePage(page));
    }

    public void setPlayerButtons(Button[] buttons) {
        setPlayerButtons(buttons, 0);
    }

    public void setPlayerButtons(Button[] buttons, int page) {
        playerInventory.set(resolvePage(page), buttons);
    }

    public void forceInventoryDisplay(int windowId,
                                      int page,
                                      ServerPlayerEntity owner) {
        // Player slots are sent right after the interface slots, so with 27 interface slots the
        // first packet targets slot 27.
        int i = size(false);
        for (Button button : getPlayerButtons(resolvePage(page))) {
            owner.field_71135_a.func_147359_a(new SSetSlotPacket(windowId, i++, button.getDisplay()));
        }
    }

    public Button getButton(int index) {
        return getButton(index, 0);
    }

    /**
     * With 27 interface slots, index 5 reads interfaceButtons[5], index 30 reads
     * playerInventory[3], and index 63 or -1 returns EMPTY_BUTTON.
     */
    public Button getButton(int index, int page) {
        Button[] interfaceButtons = this.interfaceButtons.get(resolvePage(page));
        Button[] playerInventory = this.playerInventory.get(resolvePage(page));
        if (isWithinBounds(index)) {
            if (index < interfaceButtons.length) {
                return interfaceButtons[index];
            } else if (index < (interfaceButtons.length + playerInventory.length)) {
                return playerInventory[index - interfaceButtons.length];
            }
        }
        return EMPTY_BUTTON;
    }

    public void setButton(int index, Button button) {
        setButton(index, 0, button);
    }

    public void setButton(int index, int page, Button button) {
        Button[] interfaceButtons = this.interfaceButtons.get(resolvePage(page));
        Button[] playerInventory = this.playerInventory.get(resolvePage(page));
        if (isWithinBounds(index)) {
            if (index < interfaceButtons.length) {
                // A low-priority button only lands on a slot whose current button is flagged
                // empty, so it never overwrites a real button whatever the order of setButton
                // calls.
                if (!button.lowPriority || interfaceButtons[index].empty) {
                    interfaceButtons[index] = button;
                }
            } else if (index < (interfaceButtons.length + playerInventory.length)) {
                if (!button.lowPriority || playerInventory[index - interfaceButtons.length].empty) {
                    playerInventory[index - interfaceButtons.length] = button;
                }
            }
        }
    }

    public void clearButton(int index) {
        clearButton(index, 0);
    }

    public void clearButton(int index, int page) {
        Button[] interfaceButtons = this.interfaceButtons.get(resolvePage(page));
        Button[] playerInventory = this.playerInventory.get(resolvePage(page));
        if (isWithinBounds(index)) {
            if (index < interfaceButtons.length) {
                interfaceButtons[index] = EMPTY_BUTTON;
            } else if (index < (interfaceButtons.length + playerInventory.length)) {
                playerInventory[index - interfaceButtons.length] = EMPTY_BUTTON;
            }
        }
    }

    public boolean isWithinBounds(int index) {
        // The bound check uses the lengths on page 0.
        return index >= 0 && index < size();
    }

    public int size() {
        return size(true);
    }

    public int size(boolean all) {
        // Measured on page 0; with 27 interface slots this gives 63 when all is true and 27 when
        // it is false.
        return interfaceButtons.get(0).length + (all ? playerInventory.get(0).length : 0);
    }

    public NonNullList<ItemStack> getAsStackList(boolean all) {
        return getAsStackList(0, all);
    }

    public NonNullList<ItemStack> getAsStackList(int page, boolean all) {
        // Slots stay the empty stack unless a non-empty button has a non-null item, so with all =
        // false only the interface part is listed.
        NonNullList<ItemStack> stacks = NonNullList.func_191197_a(size(all), ItemStack.field_190927_a);
        for (int i = 0; i < size(all); i++) {
            Button button = getButton(i, resolvePage(page));
            if (!button.empty) {
                if (button.item != null) {
                    stacks.set(i, button.item);
                }
            }
        }
        return stacks;
    }

    private int resolvePage(int page) {
        // Math.floorMod keeps the result in 0..pages-1 even for negative input.
        return Math.floorMod(page, pages);
    }

    protected void setCurrentPage(int page) {
        // Only stored here, and nothing in this class reads it for lookups.
        this.currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
