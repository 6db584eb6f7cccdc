/*
 * A button that shows a player head for a given player and does nothing when clicked.
 */
package soltavex.shibapi.api.gui.buttons;

import java.util.HashMap;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.internal.ShibaGuiContainer;
import soltavex.shibapi.api.util.ItemStackHelper;

public class PlayerHeadButton extends ShibaGuiButton {

    public PlayerHeadButton() {}

    /**
     * Sets name, slot and item through setters instead of the parent constructor. setItem turns
     * the stack into a string at that point, so later changes to is are not stored.
     */
    public PlayerHeadButton(String name, Integer slot, ServerPlayerEntity player, String hoverName, HashMap<String, String> placeholders, String lore, Boolean enchanted) {
        ItemStack is = new ItemStack(Items.field_196184_dx);
        // The SkullOwner value is the string from player.func_200200_C_(), which the client uses
        // to pick the head.
        is.func_196082_o().func_74778_a("SkullOwner", player.func_200200_C_().getString()); //->setString
        ItemStackHelper.getGuiButtonItemStack(is, hoverName, lore, enchanted, placeholders);

        this.setName(name);
        this.setSlot(slot);
        this.setItem(is);
    }

    @Override
    public void click(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, ShibaGuiContainer container) {
        /*
         * Like cosmetic buttons, do nothing
         * */
    }
}
