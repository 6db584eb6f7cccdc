// Stand-in for the host (Pixelmon): the Pixelmon items the code names, registered as pixelmon:<name>
// in ForgeRegistries.ITEMS when this class loads (the stand-in Pixelmon mod loads it at construction).
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.items.PokeBallItem;
import com.pixelmonmod.pixelmon.items.SpriteItem;

import net.minecraft.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class PixelmonItems {
    public static final Item orb = register("orb", new Item(new Item.Properties()));
    public static final Item red_orb = register("red_orb", new Item(new Item.Properties()));
    public static final Item jade_orb = register("jade_orb", new Item(new Item.Properties()));
    public static final Item mint_sassy = register("mint_sassy", new Item(new Item.Properties()));
    public static final Item growth_mulch = register("growth_mulch", new Item(new Item.Properties()));
    public static final Item trade_holder_left = register("trade_holder_left", new Item(new Item.Properties().func_200917_a(1)));
    public static final Item trade_holder_right = register("trade_holder_right", new Item(new Item.Properties().func_200917_a(1)));
    public static final Item poke_ball = register("poke_ball", new PokeBallItem(new Item.Properties()));
    public static final Item pixelmon_sprite = register("pixelmon_sprite", new SpriteItem(new Item.Properties().func_200917_a(1)));

    private static Item register(String name, Item item) {
        item.setRegistryName("pixelmon", name);
        ForgeRegistries.ITEMS.register(item);
        return item;
    }

    /** Loads this class, which registers the items above. */
    public static void bootstrap() {
    }
}
