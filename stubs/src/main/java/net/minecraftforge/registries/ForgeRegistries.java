// Stand-in for the host (Forge 1.16.5): the Forge registries the code reads. Blocks and items default to minecraft:air.
package net.minecraftforge.registries;

import net.minecraft.block.Block;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(new ResourceLocation("block"), new ResourceLocation("air"),
            "net.minecraft.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(new ResourceLocation("item"), new ResourceLocation("air"),
            "net.minecraft.item.Items");
    public static final IForgeRegistry<ContainerType<?>> CONTAINERS = new ForgeRegistry<>(new ResourceLocation("menu"), null,
            "net.minecraft.inventory.container.ContainerType");
}
