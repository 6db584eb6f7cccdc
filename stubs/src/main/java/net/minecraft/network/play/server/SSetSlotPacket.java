// Stand-in for the host (Minecraft 1.16.5): one slot of a window (window -1 is the cursor stack).
package net.minecraft.network.play.server;

import net.minecraft.item.ItemStack;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;

public class SSetSlotPacket implements IPacket<INetHandler> {
    private final int windowId;
    private final int slot;
    private final ItemStack item;

    public SSetSlotPacket(int windowId, int slot, ItemStack item) {
        this.windowId = windowId;
        this.slot = slot;
        this.item = item.func_77946_l();
    }

    @Override
    public String toString() {
        return StackLines.line(windowId == -1 ? "cursor" : String.valueOf(slot), item);
    }
}
