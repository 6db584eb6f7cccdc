/*
 * A Pokémon photo button that does nothing when clicked, named "pokemon_" followed by its slot.
 * For example, slot 9 gives "pokemon_9".
 */
package soltavex.shibapi.api.gui.buttons;

import com.pixelmonmod.api.pokemon.PokemonSpecificationProxy;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.internal.ShibaGuiContainer;
import soltavex.shibapi.api.util.ItemStackHelper;

public class PokePhotoCosmeticButton extends ShibaGuiButton {

    /**
     * Made once when the class loads, from the spec "species:Bulbasaur", and shared as the source
     * item for every button built with only a slot.
     */
    private static ItemStack defaultItemstack = ItemStackHelper.getPokemonPhotoItemStack(PokemonSpecificationProxy.create("species:Bulbasaur").create(), "Bulbasaur", "", false);

    public PokePhotoCosmeticButton() {}

    @Override
    public void click(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, ShibaGuiContainer container) {

    }

    public PokePhotoCosmeticButton(Integer slot) {
        super("pokemon_" + slot, slot, defaultItemstack);
    }

    /**
     * Builds the photo item for the parent class, then builds a second stack the same way. That
     * second stack is used only for the warning log, which prints the spec and the stack's
     * serialized NBT.
     */
    public PokePhotoCosmeticButton(Integer slot, String spec, String displayName, String lore, boolean enchanted) {
        super("pokemon_" + slot, slot, ItemStackHelper.getPokemonPhotoItemStack(PokemonSpecificationProxy.create(spec).create(), displayName, lore, enchanted));
        ItemStack itemStack = ItemStackHelper.getPokemonPhotoItemStack(PokemonSpecificationProxy.create(spec).create(), displayName, lore, enchanted);
        Shibapi.logger.warn("Spec : " + spec + " " + itemStack.serializeNBT().toString());
    }
}
