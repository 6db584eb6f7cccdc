// Stand-in for the host (Pixelmon): a Pokémon's gender.
package com.pixelmonmod.pixelmon.api.pokemon;

public enum Gender {
    MALE, FEMALE, NONE;

    /** The gender with this name, ignoring case, or null. */
    public static Gender fromString(String name) {
        for (Gender gender : values()) {
            if (gender.name().equalsIgnoreCase(name)) {
                return gender;
            }
        }
        return null;
    }
}
