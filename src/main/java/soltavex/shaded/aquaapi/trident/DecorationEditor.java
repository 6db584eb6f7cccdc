/*
 * A UI page for painting decoration slots of another page class. It shows the target class's
 * stored decorations as buttons. A slot click maps that slot to the brush item's registry name, or
 * removes the mapping. Right click opens DecorationPalette, which returns by opening a fresh
 * editor with the chosen brush. About every 45 update ticks the editor reopens itself as a new
 * instance with the next title caption, cycling four hints. Closing saves the decorations and
 * rebuilds AtlantisData's decoration map.
 */
package soltavex.shaded.aquaapi.trident;

import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;

import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.AtlantisData;
import soltavex.shaded.aquaapi.ui.api.AtlantisUI;
import soltavex.shaded.aquaapi.ui.api.Button;
import soltavex.shaded.aquaapi.ui.api.ClickState;
import soltavex.shaded.aquaapi.ui.api.Decorations;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.ui.api.PageOptions;
import soltavex.shaded.aquaapi.ui.internal.Buttons;
import soltavex.shaded.aquaapi.util.Pair;
import soltavex.shaded.aquaapi.util.Text;

public class DecorationEditor implements Page
{
    protected final Class<? extends Page> clazz;
    protected final String name;
    protected final ItemStack brush;
    /**
     * Index 0–3 into the captions in getTitle.
     */
    protected final int title;
    protected final Decorations decorations;
    protected int ticker;

    public DecorationEditor(Class<? extends Page> clazz)
    {
        this.clazz = clazz;
        this.name = clazz.getSimpleName();
        this.brush = ItemStack.field_190927_a;
        this.title = 0;

        // If no decorations exist for the class, a new one keyed by the class's full name is
        // registered in the "atlantis" config and saved, so the next lookup finds it.
        Decorations decorations = AtlantisData.getDecorations(clazz);
        if (decorations == null)
        {
            decorations = new Decorations(clazz.getName());
            AquaConfig.put("atlantis", Decorations.class, decorations);
            decorations.save();
        }
        this.decorations = decorations;
        this.ticker = 0;
    }

    public DecorationEditor(Class<? extends Page> clazz, String name, ItemStack brush, int title, Decorations decorations, int ticker)
    {
        this.clazz = clazz;
        this.name = name;
        this.brush = brush;
        // Values above 3 wrap to 0, so the title + 1 passed by onUpdate cycles 0, 1, 2, 3, 0.
        this.title = title > 3 ? 0 : title;
        this.decorations = decorations;
        this.ticker = ticker;
    }

    @Override
    public void addButtons(ServerPlayerEntity player, Set<Button> buttons)
    {
        buttons.addAll(this.decorations.getButtons());
    }

    @Override
    public PageOptions getPageOptions(ServerPlayerEntity player)
    {
        // Reuses the target page's row count (A) and form factor (B), so the editor grid matches
        // the page being decorated.
        Pair<Integer, PageOptions.FormFactor> formFactor = Trident.LISTENER.getFormFactor(this.clazz);
        return PageOptions.builder()
                .setInventoryHidden(true)
                .setRows(formFactor.getA())
                .setFormFactor(formFactor.getB())
                .setTitle(this.getTitle()).build();
    }

    @Override
    public void onButtonClick(ServerPlayerEntity player, int index, ClickState clickState)
    {
        // Right click goes to the palette and returns early so this editor is not reopened over
        // it.
        if (clickState.getButton() == ClickState.MouseButton.RIGHT)
        {
            new DecorationPalette(this).open(player);
            return; // dont open ourselves
        }
        else if (index >= 0)
        {
            // An empty brush or a middle click removes the slot's entry; otherwise the slot maps
            // to the brush item's registry name, e.g. left-click slot 5 with an empty brush
            // removes key 5.
            if (this.brush.func_190926_b() || clickState.getButton() == ClickState.MouseButton.MIDDLE)
                this.decorations.getDecorations().remove(index);
            else
                this.decorations.getDecorations().put(index, this.brush.func_77973_b().getRegistryName().toString());
            // Marks the data changed and reopens the page so the grid redraws with the edit.
            this.decorations.setChanged();
            this.open(player);
        }
    }

    @Override
    public Buttons onUpdate(long tick, ServerPlayerEntity player, Buttons buttons)
    {
        // ticker counts update calls on this instance; on the 46th a new editor with ticker 0 and
        // title + 1 replaces it, sharing the same decorations object.
        this.ticker++;
        if (this.ticker > 45)
            AtlantisUI.open(player, new DecorationEditor(this.clazz, this.name, this.brush, this.title + 1, this.decorations, 0));
        return buttons;
    }

    @Override
    public void afterClose(ServerPlayerEntity player)
    {
        // Saves, marks changed, then rebuilds AtlantisData's decoration mapping from the stored
        // data.
        this.decorations.save();
        this.decorations.setChanged();
        AtlantisData.mapDecorations();
    }

    private Text getTitle()
    {
        if (this.title == 0)
            return Text.of("Editing: " + this.name);
        else if (this.title == 1)
            return Text.of("Brush: " + (this.brush.func_190926_b() ? "Clear" : this.brush.func_77973_b().func_200295_i(this.brush).getString()));
        else if (this.title == 2)
            return Text.of("Right click to change brush");
        else
            return Text.of("Middle click to clear");
    }
}
