// Stand-in for the host (Minecraft 1.16.5): the kinds of click a client sends for a container slot.
package net.minecraft.inventory.container;

public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
