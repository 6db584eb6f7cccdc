// Stand-in for the host (Pixelmon): what a species form has for one gender (its palettes).
package com.pixelmonmod.pixelmon.api.pokemon.species.gender;

import com.pixelmonmod.pixelmon.api.pokemon.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.species.palette.PaletteProperties;

public class GenderProperties {
    private final Gender gender;
    private final PaletteProperties[] palettes;

    public GenderProperties(Gender gender, PaletteProperties[] palettes) {
        this.gender = gender;
        this.palettes = palettes;
    }

    public Gender getGender() {
        return gender;
    }

    public PaletteProperties[] getPalettes() {
        return palettes.clone();
    }

    /** The first palette ("none"), used when nothing else is asked for. */
    public PaletteProperties getDefaultPalette() {
        return palettes[0];
    }

    /** The palette with this name, ignoring case, or null. */
    public PaletteProperties getPalette(String name) {
        for (PaletteProperties palette : palettes) {
            if (palette.getName().equalsIgnoreCase(name)) {
                return palette;
            }
        }
        return null;
    }
}
