/*
 * Holds one click or close event as it is handed to consumers: click type, player, gui, container,
 * slot, the button hit and the page current when the event was created.
 */
package soltavex.shibapi.api.gui.data;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.ShibaGuiContainer;

public class ClickData {

    private final ClickType clickType;
    private final ServerPlayerEntity player;
    private final ShibaGui gui;
    private final ShibaGuiContainer container;
    private final String page;
    private final int slot;
    private final ShibaButtonData buttonData;

    public ClickData(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, Integer slot, ShibaGuiContainer container, ShibaButtonData buttonData) {
        this.clickType = clickType;
        this.player = player;
        this.gui = gui;
        // The page is read once here, so it stays the page that was clicked even if a consumer
        // switches the gui to another page.
        this.page = gui.getCurrentPageString();
        // A null slot throws here when it is unboxed.
        this.slot = slot;
        this.container = container;
        this.buttonData = buttonData;
    }



    public void close(){
        // Closing is handed to the server's executor rather than done directly on the calling
        // thread.
        ServerLifecycleHooks.getCurrentServer().execute(player::func_71053_j);
    }

    public ClickType getClickType() {
        return clickType;
    }

    public ServerPlayerEntity getPlayer() {
        return player;
    }

    public ShibaGui getGui() {
        return gui;
    }

    public String getPage() {
        return page;
    }

    public int getSlot() {
        return slot;
    }

    public ShibaGuiContainer getContainer() {
        return container;
    }

    public ShibaButtonData getButtonData() {
        return buttonData;
    }
}
