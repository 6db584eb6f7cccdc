/*
 * A button whose click makes the GUI switch the clicking player to another page, chosen by name.
 */
package soltavex.shibapi.api.gui.buttons;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;

import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.internal.ShibaGuiContainer;

public class ChangePageButton extends ShibaGuiButton {

    /**
     * Name of the page to open, passed unchanged to ShibaGui.changePage.
     */
    private String targetPage;

    public ChangePageButton() {}

    @Override
    public void click(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, ShibaGuiContainer container) {
        gui.changePage(player, this.targetPage);
    }

    public ChangePageButton(String name, Integer slot, ItemStack itemStack, String targetPage) {
        super(name, slot, itemStack);
        this.targetPage = targetPage;
    }
}
