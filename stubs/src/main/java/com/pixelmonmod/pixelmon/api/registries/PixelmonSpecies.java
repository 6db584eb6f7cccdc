// Stand-in for the host (Pixelmon): the species this stand-in knows, as plain data
// (dex number, name, normal and hidden abilities, palettes per gender).
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.api.pokemon.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.abilities.Abilities;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.GenderProperties;
import com.pixelmonmod.pixelmon.api.pokemon.species.palette.PaletteProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * Builds every species once, when the class loads, keyed by its lower-cased name. Each species has
 * one unnamed form, with its normal and hidden abilities and either NONE or MALE and FEMALE
 * palettes. get ignores case and gives an empty Optional for null or unknown names. getAll keeps
 * the order the species were added, which is not dex order: Eevee (133) comes before Jigglypuff
 * (39).
 */
public class PixelmonSpecies {
    private static final Map<String, Species> BY_NAME = new LinkedHashMap<>();

    static {
        // dex, name, abilities, hidden abilities, palettes of males (or the genderless), palettes of females (null: genderless)
        add(1, "Bulbasaur", "Overgrow", "Chlorophyll", "none,shiny,zombie", "none,shiny,zombie");
        add(4, "Charmander", "Blaze", "SolarPower", "none,shiny,halloween", "none,shiny,halloween");
        add(7, "Squirtle", "Torrent", "RainDish", "none,shiny,summer", "none,shiny,summer");
        add(25, "Pikachu", "Static", "LightningRod", "none,shiny,valentine", "none,shiny,valentine,female");
        add(133, "Eevee", "RunAway,Adaptability", "Anticipation", "none,shiny,pastel", "none,shiny,pastel,female");
        add(39, "Jigglypuff", "CuteCharm,Competitive", "FriendGuard", "none,shiny,pink", "none,shiny,pink");
        add(52, "Meowth", "Pickup,Technician", "Unnerve", "none,shiny,crystal", "none,shiny,crystal");
        add(54, "Psyduck", "Damp,CloudNine", "SwiftSwim", "none,shiny,spring", "none,shiny,spring");
        add(92, "Gastly", "Levitate", "", "none,shiny,ghost", "none,shiny,ghost");
        add(129, "Magikarp", "SwiftSwim", "Rattled", "none,shiny,rainbow", "none,shiny,rainbow,female");
        add(143, "Snorlax", "Immunity,ThickFat", "Gluttony", "none,shiny,christmas", "none,shiny,christmas");
        add(147, "Dratini", "ShedSkin", "MarvelScale", "none,shiny,galaxy", "none,shiny,galaxy");
        add(132, "Ditto", "Limber", "Imposter", "none,shiny,glitch", null);
        add(150, "Mewtwo", "Pressure", "Unnerve", "none,shiny,shadow", null);
    }

    private static void add(int dex, String name, String abilities, String hidden, String malePalettes,
            String femalePalettes) {
        GenderProperties[] genders;
        if (femalePalettes == null) {
            genders = new GenderProperties[] {new GenderProperties(Gender.NONE, palettes(malePalettes))};
        } else {
            genders = new GenderProperties[] {new GenderProperties(Gender.MALE, palettes(malePalettes)),
                    new GenderProperties(Gender.FEMALE, palettes(femalePalettes))};
        }
        Stats form = new Stats("", new Abilities(abilities(abilities), abilities(hidden)), genders);
        BY_NAME.put(name.toLowerCase(Locale.ROOT), new Species(dex, name, form));
    }

    private static Ability[] abilities(String names) {
        List<Ability> list = new ArrayList<>();
        for (String name : names.split(",")) {
            if (!name.isEmpty()) {
                list.add(new Ability(name));
            }
        }
        return list.toArray(new Ability[0]);
    }

    private static PaletteProperties[] palettes(String names) {
        List<PaletteProperties> list = new ArrayList<>();
        for (String name : names.split(",")) {
            list.add(new PaletteProperties(name));
        }
        return list.toArray(new PaletteProperties[0]);
    }

    /** The species with this name, ignoring case. */
    public static Optional<Species> get(String name) {
        return Optional.ofNullable(name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ROOT)));
    }

    public static List<Species> getAll() {
        return Collections.unmodifiableList(new ArrayList<>(BY_NAME.values()));
    }
}
