// Stand-in for the host (Minecraft 1.16.5): one property of a window (furnace progress and the like).
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;

public class SWindowPropertyPacket implements IPacket<INetHandler> {
    private final int windowId;
    private final int property;
    private final int value;

    public SWindowPropertyPacket(int windowId, int property, int value) {
        this.windowId = windowId;
        this.property = property;
        this.value = value;
    }

    @Override
    public String toString() {
        return "window_property " + windowId + " " + property + " " + value;
    }
}
