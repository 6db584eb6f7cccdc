// Stand-in for the host (Pixelmon): a parsed spec such as "species:Bulbasaur palette:shiny gender:female".
// Parts are separated by spaces; "key:value" parts set properties, a bare species name, "shiny" or "egg" too.
// Keys: species, palette, shiny, gender, nature, ability, egg, nickname (nick). Unknown keys are ignored.
package com.pixelmonmod.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.Nature;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;

import java.util.Locale;
import java.util.Optional;

/**
 * The constructor trims the text, splits it on runs of whitespace and parses each part. A part
 * without a colon is tried first as a species name, so "Bulbasaur shiny" sets the species and then
 * the shiny palette. create() then builds a Pokemon for the species and applies only the fields
 * the spec set. A spec with no species throws IllegalStateException.
 */
public class PokemonSpecification {
    private final String text;
    private Species species;
    private Gender gender;
    private String palette;
    private Boolean egg;
    private Nature nature;
    private String ability;
    private String nickname;

    PokemonSpecification(String text) {
        this.text = text.trim();
        for (String part : this.text.split("\\s+")) {
            if (!part.isEmpty()) {
                parse(part);
            }
        }
    }

    private void parse(String part) {
        int colon = part.indexOf(':');
        String key = (colon < 0 ? part : part.substring(0, colon)).toLowerCase(Locale.ROOT);
        String value = colon < 0 ? null : part.substring(colon + 1);
        if (value == null) {
            Optional<Species> bare = PixelmonSpecies.get(part);
            if (bare.isPresent()) {
                species = bare.get();
                return;
            }
        }
        switch (key) {
            case "species":
                species = PixelmonSpecies.get(value)
                        .orElseThrow(() -> new IllegalArgumentException("Unknown species: " + value));
                break;
            case "palette":
                palette = value;
                break;
            case "shiny":
                if (value == null || Boolean.parseBoolean(value)) {
                    palette = "shiny";
                }
                break;
            case "egg":
                egg = value == null || Boolean.parseBoolean(value);
                break;
            case "gender":
                gender = Gender.fromString(value);
                break;
            case "nature":
                nature = Nature.natureFromString(value);
                break;
            case "ability":
                ability = value;
                break;
            case "nickname":
            case "nick":
                nickname = value;
                break;
            default:
                break;
        }
    }

    /** A new Pokémon with what this spec asks for; a spec must name a species. */
    public Pokemon create() {
        if (species == null) {
            throw new IllegalStateException("The spec names no species: " + text);
        }
        Pokemon pokemon = new Pokemon(species);
        apply(pokemon);
        return pokemon;
    }

    private void apply(Pokemon pokemon) {
        if (gender != null) {
            pokemon.setGender(gender);
        }
        if (palette != null) {
            pokemon.setPalette(palette);
        }
        if (egg != null) {
            pokemon.setEgg(egg);
        }
        if (nature != null) {
            pokemon.setNature(nature);
        }
        if (ability != null) {
            pokemon.setAbility(ability);
        }
        if (nickname != null) {
            pokemon.setNickname(nickname);
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
