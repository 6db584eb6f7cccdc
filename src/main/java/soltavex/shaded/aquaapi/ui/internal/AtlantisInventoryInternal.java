/*
 * Keeps the paged button menu that a player has open and answers the game's inventory calls for
 * it. The main constructor collects the page's buttons, which also fixes the page count. It then
 * caches each page's options, adds decorations unless the event is cancelled, and files every
 * button into a Buttons grid. On draggable pages each call goes to the normal item storage.
 * Otherwise reads return button displays and any write reopens the page instead. onUpdate lets the
 * page rebuild its Buttons on the thread pool and then redraws the container.
 */
package soltavex.shaded.aquaapi.ui.internal;

import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

import org.apache.commons.lang3.StringUtils;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.file.AtlantisData;
import soltavex.shaded.aquaapi.meta.PageEvent;
import soltavex.shaded.aquaapi.ui.api.AtlantisUI;
import soltavex.shaded.aquaapi.ui.api.Button;
import soltavex.shaded.aquaapi.ui.api.Decorations;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.ui.api.PageOptions;

/**
 * When isDraggable is false the slots hold no items of their own, and every read comes from
 * buttons at currentPage.
 */
public class AtlantisInventoryInternal extends Inventory {
    public Page page;
    public ServerPlayerEntity player;
    public Buttons buttons;
    /**
     * Starts at 1 and is raised by getButtons to one more than the highest button page, so
     * resolvePage never divides by zero.
     */
    public int pages = 1;
    /**
     * Always a wrapped index in 0..pages-1 after the main constructor, which is what the options
     * lookup needs.
     */
    public int currentPage;
    /**
     * Holds one entry per page index, filled in every constructor before getOptions is first
     * called.
     */
    public Map<Integer, PageOptions> options = new HashMap<>();
    /**
     * Taken from the options of the starting page only, so changing page later does not update it.
     */
    public boolean isDraggable;

    protected boolean isClosed = false;

    /**
     * Passing null makes the main constructor gather the buttons from the page itself.
     */
    public AtlantisInventoryInternal(Page page, ServerPlayerEntity player, int pageIndex, int size) {
        this(page, player, pageIndex, size, null);
    }

    public AtlantisInventoryInternal(Page page, ServerPlayerEntity player, int pageIndex, int size, Set<Button> buttons) {
        super(size);
        if (buttons == null) {
            // Must run before resolvePage, since it is what raises pages above 1.
            buttons = getButtons(page, player);
        }
        // With pages = 3, a pageIndex of 5 becomes 2 and -1 also becomes 2.
        currentPage = resolvePage(pageIndex);

        //Catalog the options of every page
        for (int i = 0; i < pages; i++) {
            options.put(i, page.getSpecificPageOptions(player, i));
        }

        //Cache draggable capability
        isDraggable = getOptions().isDraggable();

        // Decoration buttons are added to the same set as the page buttons, so they go through the
        // same page -1 / page placement below.
        Decorations def = AtlantisData.getDecorations(page);
        if (def != null) {
            PageEvent.Decorate event = new PageEvent.Decorate(
                    player,
                    page,
                    def,
                    def.getButtons()
            );
            //Decorations are only applied when the event was not cancelled
            if (!Atlantis.EVENT_BUS.post(event)) {
                buttons.addAll(event.getDecorations());
            }
        }
        this.page = page;
        this.player = player;
        // Builds the grid with its own empty buttons for every page before the real buttons are
        // placed on top.
        this.buttons = new Buttons(options, size, pages, player);
        for (Button button : buttons) {
            // A page of -1 places the button at the same index on every page, for example a close
            // button present on all three pages.
            if (button.page == -1) {
                for (int i = 0; i < pages; i++) {
                    this.buttons.setButton(button.getIndex(), i, button);
                }
            } else {
                this.buttons.setButton(button.getIndex(), button.page, button);
            }
        }
    }

    /**
     * Reuses an existing Buttons and its page count. pageIndex is not wrapped here, so it must
     * already be in 0..pages-1 or getOptions returns null.
     */
    public AtlantisInventoryInternal(Page page, ServerPlayerEntity player, Buttons buttons, int pageIndex, int size) {
        super(size);
        // The page count comes from the reused grid, so the options loop covers exactly its pages.
        this.pages = buttons.getPages();
        currentPage = pageIndex;
        for (int i = 0; i < pages; i++) {
            options.put(i, page.getSpecificPageOptions(player, i));
        }
        isDraggable = getOptions().isDraggable();
        this.buttons = buttons;
        this.page = page;
        this.player = player;
    }

    /**
     * Also updates the pages field as a side effect, so calling it changes how later page indexes
     * wrap.
     */
    public Set<Button> getButtons(Page page, ServerPlayerEntity player) {
        Set<Button> buttons = Sets.newHashSet();
        page.addButtons(player, buttons);

        //Figure out how many pages this is
        for (Button button : buttons) {
            // Buttons on pages 0 and 2 give pages = 3, leaving page 1 with no buttons of its own.
            if (button.page >= pages) {
                pages = button.page + 1;
            }
        }
        return buttons;
    }

    public PageOptions getOptions() {
        // Returns null if currentPage has no entry, and every method that reads options would then
        // throw.
        return options.get(currentPage);
    }

    public int getRows() {
        return getOptions().getRows();
    }

    public void onUpdate(ServerPlayerEntity player, AtlantisContainerInternal container) {
        // The work runs on the pool, so the calling tick returns at once and the redraw happens
        // later.
        Atlantis.THREAD_POOL.submit(() -> {
            long tick = player.func_71121_q().func_82737_E();
            // The page is told the current page through the grid, and whatever Buttons it returns
            // replaces the field.
            buttons.setCurrentPage(currentPage);
            buttons = page.onUpdate(tick, player, buttons);
            container.updateDisplay(player, false);
            container.updateDisplayEnqueued(player);
        });
    }

    @Override
    public int func_70302_i_() {
        PageOptions.FormFactor formFactor = getOptions().getFormFactor();
        // A form factor with rows gives rows times 9 slots, so 4 rows make 36, otherwise the form
        // factor's fixed slot count is used.
        return formFactor.hasRows() ? (getOptions().getRows() * 9) : formFactor.getSlots();
    }

    @Override
    public boolean func_191420_l() {
        if (isDraggable) {
            return super.func_191420_l();
        }
        // A non-draggable page never reports itself as empty.
        return false;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        if (isDraggable) {
            return super.func_70301_a(index);
        }
        Button button = buttons.getButton(index, currentPage);
        // A missing button shows the empty stack rather than null.
        return button == null ? ItemStack.field_190927_a : button.getDisplay();
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        if (isDraggable) {
            return super.func_70298_a(index, count);
        }
        // Instead of removing anything, the page is reopened at the current page, which redraws
        // the buttons the client may have changed.
        AtlantisUI.open(player, page, currentPage);
        return ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        if (isDraggable) {
            return super.func_70304_b(index);
        }
        AtlantisUI.open(player, page, currentPage);
        return ItemStack.field_190927_a;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (isDraggable) {
            super.func_70299_a(index, stack);
            return;
        }
        AtlantisUI.open(player, page, currentPage);
    }

    @Override
    public int func_70297_j_() {
        if (isDraggable) {
            return super.func_70297_j_();
        }
        // No stack limit applies when slots only mirror buttons.
        return Integer.MAX_VALUE;
    }

    @Override
    public void func_70296_d() {
        if (isDraggable) {
            super.func_70296_d();
            // The page hears of every change on a draggable page, with false marking an ordinary
            // change.
            page.onChanged(player, this, false);
        }
    }

    @Override
    public boolean func_70300_a(PlayerEntity playerIn) {
        if (isDraggable) {
            return super.func_70300_a(playerIn);
        }
        return false;
    }

    @Override
    public void func_174889_b(PlayerEntity playerIn) {
        if (isDraggable) {
            super.func_174889_b(playerIn);
        }
    }

    @Override
    public void func_174886_c(PlayerEntity playerIn) {
        if (isDraggable) {
            // The page is notified with true before the base class runs its own close handling.
            page.onChanged(player, this, true);
            super.func_174886_c(playerIn);
        }
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        // Only draggable pages accept items in any slot.
        return isDraggable;
    }

    @Override
    public void func_174888_l() {
        if (isDraggable) {
            super.func_174888_l();
        }
    }

    /**
     * Pads the title with leading spaces so it lines up left, centered or right within
     * FontHelper.SPACES_WIDTH.
     */
    private String getJustifiedText(String text) {
        int width = FontHelper.getStringWidth(text);
        switch (getOptions().getTitleAlignment()) {
            case LEFT:
                return text;
            case CENTER:
                // If SPACES_WIDTH were 160, SPACE_WIDTH 4 and the text 40 wide, centering gives
                // (80 - 20) / 4 = 15 spaces, and right alignment gives (160 - 40) / 4 = 30.
                int offset = Math.max(0, (FontHelper.SPACES_WIDTH / 2) - (width / 2));
                int spaces = (int) Math.round((double) offset / FontHelper.SPACE_WIDTH);
                return StringUtils.repeat(" ", spaces) + text;
            case RIGHT:
                offset = Math.max(0, (FontHelper.SPACES_WIDTH) - (width));
                spaces = (int) Math.round((double) offset / FontHelper.SPACE_WIDTH);
                return StringUtils.repeat(" ", spaces) + text;
        }
        return text;
    }

    public int resolvePage(int page) {
        // floorMod keeps negative indexes in range, so with 3 pages -1 maps to 2 and 4 maps to 1.
        return Math.floorMod(page, pages);
    }

    public String getName() {
        return getOptions().getTitle().getString();
    }

    public ITextComponent getDisplayName() {
        ITextComponent component = getOptions().getTitle();
        // The padded text keeps the original title's style.
        return new StringTextComponent(getJustifiedText(component.getString())).func_230530_a_(component.func_150256_b());
    }
}
