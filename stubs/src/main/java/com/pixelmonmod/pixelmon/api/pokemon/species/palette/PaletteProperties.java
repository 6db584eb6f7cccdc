// Stand-in for the host (Pixelmon): a palette (texture variant) of a species, known by its name.
package com.pixelmonmod.pixelmon.api.pokemon.species.palette;

public class PaletteProperties {
    private final String name;

    public PaletteProperties(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
