// Stand-in for the host (Pixelmon): the photo (sprite) item; the stack's tag says which Pokémon it shows.
package com.pixelmonmod.pixelmon.items;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class SpriteItem extends Item {
    public static final String SPECIES_TAG = "species";
    public static final String DEX_TAG = "ndex";
    public static final String PALETTE_TAG = "palette";
    public static final String GENDER_TAG = "gender";
    public static final String EGG_TAG = "egg";

    public SpriteItem(Item.Properties properties) {
        super(properties);
    }

    /** The species name ("Egg" for an egg) when the stack carries one. */
    @Override
    public ITextComponent func_200295_i(ItemStack stack) {
        if (stack.func_77978_p() != null && stack.func_77978_p().func_74764_b(SPECIES_TAG)) {
            if (stack.func_77978_p().func_74767_n(EGG_TAG)) {
                return new StringTextComponent("Egg");
            }
            return new StringTextComponent(stack.func_77978_p().func_74779_i(SPECIES_TAG));
        }
        return super.func_200295_i(stack);
    }
}
