// Stand-in for the host (Pixelmon): a form of a species, with its abilities and per-gender palettes.
package com.pixelmonmod.pixelmon.api.pokemon.species;

import com.pixelmonmod.pixelmon.api.pokemon.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.species.abilities.Abilities;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.GenderProperties;

public class Stats {
    private final String name;
    private final Abilities abilities;
    private final GenderProperties[] genderProperties;

    public Stats(String name, Abilities abilities, GenderProperties[] genderProperties) {
        this.name = name;
        this.abilities = abilities;
        this.genderProperties = genderProperties;
    }

    public String getName() {
        return name;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public GenderProperties[] getGenderProperties() {
        return genderProperties.clone();
    }

    /** The properties for this gender, or the first ones when the form has no such gender. */
    public GenderProperties getGenderProperties(Gender gender) {
        for (GenderProperties properties : genderProperties) {
            if (properties.getGender() == gender) {
                return properties;
            }
        }
        return genderProperties[0];
    }

    public boolean hasGender(Gender gender) {
        for (GenderProperties properties : genderProperties) {
            if (properties.getGender() == gender) {
                return true;
            }
        }
        return false;
    }
}
