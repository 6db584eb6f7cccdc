/*
 * A button that does nothing when clicked and only shows an item; ShibaGuiPage's builder uses it
 * to fill empty slots. Its name is "cosmetic_" followed by the slot, for example "cosmetic_4" for
 * slot 4.
 */
package soltavex.shibapi.api.gui.buttons;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.internal.ShibaGuiContainer;
import soltavex.shibapi.api.util.ItemStackHelper;

public class CosmeticButton extends ShibaGuiButton {

    /**
     * Built once when the class loads and shared. setItem turns it into a string, so each button
     * stores its own copy of that text.
     */
    private static ItemStack defaultItemstack = ItemStackHelper.getGuiButtonItemStack(Items.field_221861_fO, "", "", false);

    public CosmeticButton() {}

    @Override
    public void click(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, ShibaGuiContainer container) {
        /*
         * Cosmetic buttons don't do anything, useful for empty button spaces
         * */
    }

    public CosmeticButton(Integer slot) {
        super("cosmetic_" + slot, slot, defaultItemstack);
    }

    public CosmeticButton(Integer slot, ItemStack itemStack) {
        super("cosmetic_" + slot, slot, itemStack);
    }
}
