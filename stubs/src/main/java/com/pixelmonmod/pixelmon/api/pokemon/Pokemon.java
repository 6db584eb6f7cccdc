// Stand-in for the host (Pixelmon): one Pokémon (species, form, gender, palette, egg, nature, ability, nickname).
// Defaults are fixed so runs repeat: the form's first gender, the "none" palette, the first normal ability, HARDY.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.GenderProperties;
import com.pixelmonmod.pixelmon.api.pokemon.species.palette.PaletteProperties;

import java.util.UUID;

import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private final Stats form;
    private Gender gender;
    private PaletteProperties palette;
    private boolean egg;
    private Nature nature = Nature.HARDY;
    private Ability ability;
    private String nickname;

    public Pokemon(Species species) {
        this.species = species;
        this.form = species.getDefaultForm();
        this.gender = form.getGenderProperties()[0].getGender();
        this.palette = getGenderProperties().getDefaultPalette();
        Ability[] normal = form.getAbilities().getAbilities();
        this.ability = normal.length > 0 ? normal[0] : null;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public Stats getForm() {
        return form;
    }

    public Gender getGender() {
        return gender;
    }

    /** Changes the gender when the form has it; the palette is looked up again for the new gender. */
    public void setGender(Gender gender) {
        if (gender != null && form.hasGender(gender)) {
            this.gender = gender;
            setPalette(palette.getName());
        }
    }

    public GenderProperties getGenderProperties() {
        return form.getGenderProperties(gender);
    }

    public PaletteProperties getPalette() {
        return palette;
    }

    /** Sets the palette of this name; a name the gender doesn't have gives the default palette. */
    public void setPalette(String name) {
        PaletteProperties found = getGenderProperties().getPalette(name);
        this.palette = found != null ? found : getGenderProperties().getDefaultPalette();
    }

    public boolean isEgg() {
        return egg;
    }

    public void setEgg(boolean egg) {
        this.egg = egg;
    }

    public void setNature(Nature nature) {
        if (nature != null) {
            this.nature = nature;
        }
    }

    /** Sets the ability of this name when the form has it. */
    public void setAbility(String name) {
        Ability found = form.getAbilities().findAbility(name);
        if (found != null) {
            this.ability = found;
        }
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The species name (this stand-in has no language files: the English name). */
    public IFormattableTextComponent getTranslatedName() {
        return new StringTextComponent(species.getName());
    }

    /** A new Pokémon with the same properties as this one. */
    public Pokemon toPokemon() {
        Pokemon copy = new Pokemon(species);
        copy.gender = gender;
        copy.palette = palette;
        copy.egg = egg;
        copy.nature = nature;
        copy.ability = ability;
        copy.nickname = nickname;
        return copy;
    }

    @Override
    public String toString() {
        return species.getName() + "{gender=" + gender + ", palette=" + palette.getName() + (egg ? ", egg" : "")
                + ", nature=" + nature + ", ability=" + ability + (nickname != null ? ", nickname=" + nickname : "") + "}";
    }
}
