// Stand-in for the host (Pixelmon): a kind of poké ball, known by its id ("great_ball").
package com.pixelmonmod.pixelmon.api.pokemon.item.pokeball;

import com.pixelmonmod.pixelmon.api.registries.PixelmonItems;
import com.pixelmonmod.pixelmon.items.PokeBallItem;

import net.minecraft.item.ItemStack;

public class PokeBall {
    private final String name;

    public PokeBall(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** "great_ball" gives "Great Ball". */
    public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        for (String word : name.split("_")) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    /** A new poké ball stack of this kind: the tag's "PokeBallID" is this ball's id. */
    public ItemStack getBallItem() {
        ItemStack stack = new ItemStack(PixelmonItems.poke_ball);
        stack.func_196082_o().func_74778_a(PokeBallItem.BALL_TAG, name);
        return stack;
    }

    @Override
    public String toString() {
        return name;
    }
}
