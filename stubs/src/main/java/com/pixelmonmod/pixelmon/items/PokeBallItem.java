// Stand-in for the host (Pixelmon): the poké ball item; which ball a stack is comes from its "PokeBallID" tag.
package com.pixelmonmod.pixelmon.items;

import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBallRegistry;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class PokeBallItem extends Item {
    public static final String BALL_TAG = "PokeBallID";

    public PokeBallItem(Item.Properties properties) {
        super(properties);
    }

    /** The ball's name ("Great Ball") when the stack names a known ball. */
    @Override
    public ITextComponent func_200295_i(ItemStack stack) {
        if (stack.func_77978_p() != null) {
            PokeBall ball = PokeBallRegistry.getPokeBall(stack.func_77978_p().func_74779_i(BALL_TAG));
            if (ball != null) {
                return new StringTextComponent(ball.getDisplayName());
            }
        }
        return super.func_200295_i(stack);
    }
}
