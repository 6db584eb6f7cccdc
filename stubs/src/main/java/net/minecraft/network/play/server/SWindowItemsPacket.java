// Stand-in for the host (Minecraft 1.16.5): the whole contents of a window. Printed one line per non-empty slot.
package net.minecraft.network.play.server;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.util.NonNullList;

public class SWindowItemsPacket implements IPacket<INetHandler> {
    private final int windowId;
    private final List<ItemStack> itemStacks;

    public SWindowItemsPacket(int windowId, NonNullList<ItemStack> stacks) {
        this.windowId = windowId;
        this.itemStacks = NonNullList.func_191197_a(stacks.size(), ItemStack.field_190927_a);
        for (int i = 0; i < stacks.size(); i++) {
            this.itemStacks.set(i, stacks.get(i).func_77946_l());
        }
    }

    @Override
    public String toString() {
        return StackLines.lines(itemStacks);
    }
}
