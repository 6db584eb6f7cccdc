// Stand-in for the host (Minecraft 1.16.5): tells the client to close a window. Printed: close.
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;

public class SCloseWindowPacket implements IPacket<INetHandler> {
    private final int windowId;

    public SCloseWindowPacket(int windowId) {
        this.windowId = windowId;
    }

    @Override
    public String toString() {
        return "close";
    }
}
