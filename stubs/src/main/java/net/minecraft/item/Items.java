// Stand-in for the host (Minecraft 1.16.5): vanilla items, registered in ForgeRegistries.ITEMS. Fields are the
// ones the code names; further common vanilla items are in the registry only (looked up by name).
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Creates each item and registers all of them into ForgeRegistries.ITEMS from the static
 * initializer. Only air, player head, stone and diamond block are BlockItem here; chest, dirt,
 * cobblestone and the other block names in MORE are plain Item, unlike the game, where they are
 * BlockItem tied to their blocks.
 */
public class Items {
    private static final List<Item> ALL = new ArrayList<>();

    public static final Item field_190931_a = block(Blocks.field_150350_a);   // AIR
    public static final Item field_151032_g = item("arrow");                  // ARROW
    public static final Item field_151121_aF = item("paper");                 // PAPER
    public static final Item field_196184_dx = block(Blocks.field_196710_eS); // PLAYER_HEAD
    public static final Item field_221803_eL = item("barrier");               // BARRIER
    public static final Item field_221847_fH = item("white_stained_glass_pane");
    public static final Item field_221849_fI = item("orange_stained_glass_pane");
    public static final Item field_221851_fJ = item("magenta_stained_glass_pane");
    public static final Item field_221853_fK = item("light_blue_stained_glass_pane");
    public static final Item field_221855_fL = item("yellow_stained_glass_pane");
    public static final Item field_221857_fM = item("lime_stained_glass_pane");
    public static final Item field_221859_fN = item("pink_stained_glass_pane");
    public static final Item field_221861_fO = item("gray_stained_glass_pane");
    public static final Item field_221863_fP = item("light_gray_stained_glass_pane");
    public static final Item field_221865_fQ = item("cyan_stained_glass_pane");
    public static final Item field_221867_fR = item("purple_stained_glass_pane");
    public static final Item field_221869_fS = item("blue_stained_glass_pane");
    public static final Item field_221871_fT = item("brown_stained_glass_pane");
    public static final Item field_221873_fU = item("green_stained_glass_pane");
    public static final Item field_221875_fV = item("red_stained_glass_pane");
    public static final Item field_221877_fW = item("black_stained_glass_pane");

    /** Other vanilla items: name and max stack size. */
    private static final Object[][] MORE = {
        {"apple", 64}, {"book", 64}, {"bone", 64}, {"bow", 1}, {"bread", 64}, {"cake", 1},
        {"carrot", 64}, {"charcoal", 64}, {"chest", 64}, {"clock", 64}, {"coal", 64}, {"cobblestone", 64},
        {"command_block", 64}, {"compass", 64}, {"cookie", 64}, {"crafting_table", 64}, {"creeper_head", 64},
        {"diamond", 64}, {"diamond_axe", 1}, {"diamond_chestplate", 1}, {"diamond_helmet", 1},
        {"diamond_pickaxe", 1}, {"diamond_sword", 1}, {"dirt", 64}, {"dragon_head", 64}, {"elytra", 1},
        {"emerald", 64}, {"emerald_block", 64}, {"enchanted_book", 1}, {"ender_chest", 64}, {"ender_eye", 64},
        {"ender_pearl", 16}, {"experience_bottle", 64}, {"feather", 64}, {"filled_map", 64},
        {"firework_rocket", 64}, {"firework_star", 64}, {"glass", 64}, {"glowstone_dust", 64},
        {"gold_block", 64}, {"gold_ingot", 64}, {"golden_apple", 64}, {"grass_block", 64}, {"gunpowder", 64},
        {"heart_of_the_sea", 64}, {"hopper", 64}, {"iron_block", 64}, {"iron_ingot", 64}, {"iron_sword", 1},
        {"knowledge_book", 1}, {"lapis_lazuli", 64}, {"lava_bucket", 1}, {"lead", 64}, {"lever", 64},
        {"map", 64}, {"name_tag", 64}, {"nether_star", 64}, {"oak_log", 64}, {"oak_planks", 64},
        {"oak_sign", 16}, {"obsidian", 64}, {"painting", 64}, {"potion", 1}, {"pumpkin", 64}, {"quartz", 64},
        {"redstone", 64}, {"redstone_torch", 64}, {"saddle", 1}, {"shield", 1}, {"skeleton_skull", 64},
        {"slime_ball", 64}, {"snowball", 16}, {"spawner", 64}, {"stick", 64}, {"string", 64},
        {"structure_void", 64}, {"sunflower", 64}, {"tnt", 64}, {"torch", 64}, {"totem_of_undying", 1},
        {"trident", 1}, {"water_bucket", 1}, {"white_stained_glass", 64}, {"white_wool", 64},
        {"black_wool", 64}, {"red_wool", 64}, {"lime_wool", 64}, {"wither_skeleton_skull", 64},
        {"writable_book", 1}, {"written_book", 16}, {"zombie_head", 64}
    };

    static {
        ALL.add(1, new BlockItem(Blocks.field_150348_b, new Item.Properties()).setRegistryName("stone"));
        ALL.add(new BlockItem(Blocks.field_150484_ah, new Item.Properties()).setRegistryName("diamond_block"));
        for (Object[] more : MORE) {
            // Swords, armour, tools, bow, potion and similar entries get only a max stack size
            // here, while the game builds them from their own item classes.
            ALL.add(new Item(new Item.Properties().func_200917_a((Integer) more[1])).setRegistryName((String) more[0]));
        }
        for (Item item : ALL) {
            ForgeRegistries.ITEMS.register(item);
        }
    }

    private static Item item(String name) {
        Item item = new Item(new Item.Properties()).setRegistryName(name);
        ALL.add(item);
        return item;
    }

    private static Item block(Block block) {
        Item item = new BlockItem(block, new Item.Properties()).setRegistryName(block.getRegistryName());
        ALL.add(item);
        return item;
    }
}
