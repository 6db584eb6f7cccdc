/*
 * Callback interface that a UI screen implements. Every method has a default, so an implementation
 * overrides only what it needs. By default a page gets standard options, adds no buttons, ignores
 * clicks, passes buttons through onUpdate unchanged, allows closing and opens through AtlantisUI.
 */
package soltavex.shaded.aquaapi.ui.api;

import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shaded.aquaapi.ui.internal.AtlantisInventoryInternal;
import soltavex.shaded.aquaapi.ui.internal.Buttons;

public interface Page {

    default PageOptions getPageOptions(ServerPlayerEntity player) {
        return PageOptions.defaults();
    }

    /**
     * Falls back to the player-wide options, so the page number has no effect unless this is
     * overridden.
     */
    default PageOptions getSpecificPageOptions(ServerPlayerEntity player, int page) {
        return this.getPageOptions(player);
    }

    default void addButtons(ServerPlayerEntity player, Set<Button> buttons) {}

    default void onButtonClick(ServerPlayerEntity player, int slot, ClickState clickState) {}

    default Buttons onUpdate(long tick, ServerPlayerEntity player, Buttons buttons) {
        return buttons;
    }
    
    /**
     * Returns true to close or false to stop.
     * 
     * @param player
     */
    default boolean onClose(ServerPlayerEntity player) {
        return true;
    }
    
    default void afterClose(ServerPlayerEntity player) {
    	
    }

    default void onChanged(ServerPlayerEntity player, AtlantisInventoryInternal inventory, boolean closed) {}

    default void open(ServerPlayerEntity player) {
        AtlantisUI.open(player, this);
    }

   
}
