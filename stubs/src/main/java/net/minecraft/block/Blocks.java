// Stand-in for the host (Minecraft 1.16.5): the vanilla blocks this host knows, registered in ForgeRegistries.BLOCKS.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    private static final List<Block> ALL = new ArrayList<>();

    public static final Block field_150350_a = make("air");            // AIR
    public static final Block field_150348_b = make("stone");          // STONE
    public static final Block field_150484_ah = make("diamond_block"); // DIAMOND_BLOCK
    public static final Block field_196710_eS = make("player_head");   // PLAYER_HEAD

    static {
        for (Block block : ALL) {
            ForgeRegistries.BLOCKS.register(block);
        }
    }

    private static Block make(String name) {
        Block block = new Block().setRegistryName(name);
        ALL.add(block);
        return block;
    }
}
