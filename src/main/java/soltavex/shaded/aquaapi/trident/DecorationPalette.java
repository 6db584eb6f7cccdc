/*
 * A brush picker opened from DecorationEditor on a six-row page. It lists the pinned items from
 * Settings first, then every item in the Forge item registry, 54 to a page, with previous, next
 * and Clear controls. Left-clicking an item opens a new DecorationEditor for the same target and
 * decorations, with that item as brush and title and ticker reset. Right-clicking toggles the
 * item's pin in Settings, saves, and reopens this palette. Clear returns to the editor with an
 * empty brush.
 */
package soltavex.shaded.aquaapi.trident;

import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.registries.ForgeRegistries;

import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.ui.api.Button;
import soltavex.shaded.aquaapi.ui.api.ClickData;
import soltavex.shaded.aquaapi.ui.api.ClickState;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.ui.api.PageOptions;
import soltavex.shaded.aquaapi.util.Text;

public class DecorationPalette implements Page
{
    /**
     * Shared lore lines; each item button gets the select line plus either the pin or unpin line.
     */
    private static final Text SELECT_LORE = Text.of(TextFormatting.GRAY + "Left click to select brush");
    private static final Text PIN_LORE = Text.of(TextFormatting.GRAY + "Right click to pin brush");
    private static final Text UNPIN_LORE = Text.of(TextFormatting.RED + "Right click to unpin brush");
    private final DecorationEditor parent;

    public DecorationPalette(DecorationEditor parent)
    {
        this.parent = parent;
    }

    @Override
    public PageOptions getPageOptions(ServerPlayerEntity player)
    {
        return PageOptions.builder().setTitle("Choose a brush").setRows(6).setInventoryHidden(true).build();
    }

    @Override
    public void addButtons(ServerPlayerEntity player, Set<Button> buttons)
    {
        // LEFT
        buttons.add(Button.builder().setIndex(64)
                .setItem(Items.field_151032_g)
                .setName(TextFormatting.YELLOW + "<-")
                .setClickAction(ClickData::prevPage).build());
        buttons.add(Button.builder().setIndex(70)
                .setItem(Items.field_151032_g)
                .setName(TextFormatting.YELLOW + "->")
                .setClickAction(ClickData::nextPage).build());
        // An empty stack as brush makes editor clicks remove slots instead of painting them.
        buttons.add(Button.builder().setIndex(67)
                .setItem(Items.field_221803_eL)
                .setName(TextFormatting.WHITE + "Clear")
                .addLoreLine(SELECT_LORE)
                .setClickAction(clickData ->
                        clickData.openPage(new DecorationEditor(this.parent.clazz, this.parent.name,
                                ItemStack.field_190927_a, 0, this.parent.decorations, 0))).build());
        List<Item> pins = Settings.getSettings().getParsedPinnedDecorations();
        // page and slot carry over from the pinned loop into the registry loop. Example: 60 pins
        // fill page 0 slots 0–53 and page 1 slots 0–5, so the first registry item lands on page 1
        // slot 6.
        int page = 0;
        int slot = 0;
        for (Item item : pins)
        {
            this.addItemButton(buttons, item, true, page, slot++);
            // 54 slots is six rows of nine, the size set in getPageOptions.
            if (slot >= 54)
            {
                slot = 0;
                page++;
            }
        }
        // Pinned items are not skipped here, so each also appears in registry order with the pin
        // option.
        for (Item item : ForgeRegistries.ITEMS)
        {
            this.addItemButton(buttons, item, false, page, slot++);
            if (slot >= 54)
            {
                slot = 0;
                page++;
            }
        }
    }

    private void addItemButton(Set<Button> buttons, Item item, boolean pinned, int page, int slot)
    {
        // The stack is made once per button and captured by the click action, so this exact stack
        // becomes the editor's brush.
        ItemStack stack = new ItemStack(item);
        Text name = Text.of(TextFormatting.RESET + "" + TextFormatting.WHITE + item.func_200295_i(stack).getString());
        buttons.add(Button.builder().setItem(stack).setName(name)
            .setIndex(slot).setPage(page).setSinglePress()
            .addLoreLine(SELECT_LORE).addLoreLine(pinned ? UNPIN_LORE : PIN_LORE).setClickAction(clickData ->
        {
            // Left click selects; other buttons besides right click do nothing.
            if (clickData.clickState.getButton() == ClickState.MouseButton.LEFT)
            {
                clickData.openPage(new DecorationEditor(this.parent.clazz, this.parent.name, stack, 0, this.parent.decorations, 0));
            }
            else if (clickData.clickState.getButton() == ClickState.MouseButton.RIGHT)
            {
                Settings settings = Settings.getSettings();
                // pinned is fixed when the button is built, so right click removes the registry
                // name from pinned buttons and adds it from registry buttons.
                if (pinned)
                    settings.getPinnedDecorations().remove(item.getRegistryName());
                else
                    settings.getPinnedDecorations().add(item.getRegistryName());
                // Settings are saved before reopening this same palette instance.
                settings.save();
                clickData.openPage(this);
            }
        }).build());
    }
}
