// Stand-in for the host (Minecraft 1.16.5): a menu maker with the title its window shows.
package net.minecraft.inventory.container;

import net.minecraft.util.text.ITextComponent;

public interface INamedContainerProvider extends IContainerProvider {
    /** getDisplayName */
    ITextComponent func_145748_c_();
}
