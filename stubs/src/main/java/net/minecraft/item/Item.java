// Stand-in for the host (Minecraft 1.16.5): an item type, known by its registry name (e.g. minecraft:paper).
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> implements IItemProvider {
    /** BLOCK_TO_ITEM: filled when a BlockItem is made. */
    public static final Map<Block, Item> field_179220_a = new HashMap<>();

    private final int maxStackSize;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** getItemFromBlock: the block's item, or air. */
    public static Item func_150898_a(Block block) {
        return field_179220_a.getOrDefault(block, Items.field_190931_a);
    }

    public Item func_199767_j() {
        return this;
    }

    /** getMaxStackSize */
    public int func_77639_j() {
        return maxStackSize;
    }

    public int getItemStackLimit(ItemStack stack) {
        return func_77639_j();
    }

    /** getDisplayName: the item's own name (the stack's custom name is ItemStack's business). */
    public ITextComponent func_200295_i(ItemStack stack) {
        return new StringTextComponent(englishName());
    }

    /** hasEffect: glint when enchanted. */
    public boolean func_77636_d(ItemStack stack) {
        return stack.func_77948_v();
    }

    /** The name an English client shows: "white_stained_glass_pane" gives "White Stained Glass Pane". */
    protected String englishName() {
        ResourceLocation name = getRegistryName();
        if (name == null) {
            return "Unregistered Item";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : name.func_110623_a().split("[_/]")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    /** The registry path, as the host prints items. */
    @Override
    public String toString() {
        ResourceLocation name = getRegistryName();
        return name == null ? "unregistered_item" : name.func_110623_a();
    }

    public static class Properties {
        private int maxStackSize = 64;

        /** maxStackSize */
        public Item.Properties func_200917_a(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
