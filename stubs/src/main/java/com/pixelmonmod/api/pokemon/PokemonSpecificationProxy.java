// Stand-in for the host (Pixelmon): parses Pokémon specs (see PokemonSpecification).
package com.pixelmonmod.api.pokemon;

public class PokemonSpecificationProxy {

    /** The parts are joined with spaces and parsed; an unknown species name throws IllegalArgumentException. */
    public static PokemonSpecification create(String... spec) {
        return new PokemonSpecification(String.join(" ", spec));
    }
}
