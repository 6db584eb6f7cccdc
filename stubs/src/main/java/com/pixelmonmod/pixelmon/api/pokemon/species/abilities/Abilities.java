// Stand-in for the host (Pixelmon): the abilities of a species form, normal ones then hidden ones.
package com.pixelmonmod.pixelmon.api.pokemon.species.abilities;

import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;

public class Abilities {
    private final Ability[] abilities;
    private final Ability[] hiddenAbilities;

    public Abilities(Ability[] abilities, Ability[] hiddenAbilities) {
        this.abilities = abilities;
        this.hiddenAbilities = hiddenAbilities;
    }

    public Ability[] getAbilities() {
        return abilities.clone();
    }

    public Ability[] getAll() {
        Ability[] all = new Ability[abilities.length + hiddenAbilities.length];
        System.arraycopy(abilities, 0, all, 0, abilities.length);
        System.arraycopy(hiddenAbilities, 0, all, abilities.length, hiddenAbilities.length);
        return all;
    }

    /** The ability of this form with the given name, ignoring case, or null. */
    public Ability findAbility(String name) {
        for (Ability ability : getAll()) {
            if (ability.getName().equalsIgnoreCase(name)) {
                return ability;
            }
        }
        return null;
    }
}
