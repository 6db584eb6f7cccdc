// Stand-in for the host (Minecraft 1.16.5): tells the client to open a window. Printed: open TYPE "title".
package net.minecraft.network.play.server;

import net.minecraft.inventory.container.ContainerType;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.util.text.ITextComponent;

public class SOpenWindowPacket implements IPacket<INetHandler> {
    private final int windowId;
    private final ContainerType<?> menuType;
    private final ITextComponent title;

    public SOpenWindowPacket(int windowId, ContainerType<?> menuType, ITextComponent title) {
        this.windowId = windowId;
        this.menuType = menuType;
        this.title = title;
    }

    @Override
    public String toString() {
        return "open " + menuType + " \"" + (title == null ? "" : title.getString()) + "\"";
    }
}
