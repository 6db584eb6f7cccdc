// Stand-in for the host (Pixelmon): photos of Pokémon, as pixelmon_sprite stacks whose tag carries
// species (name), ndex, gender, palette and, for an egg, egg:1b.
package com.pixelmonmod.pixelmon.api.util.helpers;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.registries.PixelmonItems;
import com.pixelmonmod.pixelmon.items.SpriteItem;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;

public class SpriteItemHelper {

    public static ItemStack getPhoto(Pokemon pokemon) {
        ItemStack stack = new ItemStack(PixelmonItems.pixelmon_sprite);
        CompoundNBT tag = stack.func_196082_o();
        tag.func_74778_a(SpriteItem.SPECIES_TAG, pokemon.getSpecies().getName());
        tag.func_74768_a(SpriteItem.DEX_TAG, pokemon.getSpecies().getDex());
        tag.func_74778_a(SpriteItem.GENDER_TAG, pokemon.getGender().name());
        tag.func_74778_a(SpriteItem.PALETTE_TAG, pokemon.getPalette().getName());
        if (pokemon.isEgg()) {
            tag.func_74757_a(SpriteItem.EGG_TAG, true);
        }
        return stack;
    }
}
