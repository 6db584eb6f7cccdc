// Stand-in for the host (Pixelmon): a species, with its national dex number and its default form.
package com.pixelmonmod.pixelmon.api.pokemon.species;

public class Species {
    private final int dex;
    private final String name;
    private final Stats defaultForm;

    public Species(int dex, String name, Stats defaultForm) {
        this.dex = dex;
        this.name = name;
        this.defaultForm = defaultForm;
    }

    public int getDex() {
        return dex;
    }

    public String getName() {
        return name;
    }

    public Stats getDefaultForm() {
        return defaultForm;
    }

    @Override
    public String toString() {
        return name;
    }
}
