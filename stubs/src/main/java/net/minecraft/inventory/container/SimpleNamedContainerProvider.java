// Stand-in for the host (Minecraft 1.16.5): a menu maker plus a title.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.text.ITextComponent;

public final class SimpleNamedContainerProvider implements INamedContainerProvider {
    private final ITextComponent name;
    private final IContainerProvider inner;

    public SimpleNamedContainerProvider(IContainerProvider inner, ITextComponent name) {
        this.name = name;
        this.inner = inner;
    }

    public ITextComponent func_145748_c_() {
        return name;
    }

    public Container createMenu(int windowId, PlayerInventory playerInventory, PlayerEntity player) {
        return inner.createMenu(windowId, playerInventory, player);
    }
}
