// Stand-in for the host (Pixelmon): the poké balls, in Pixelmon's order.
package com.pixelmonmod.pixelmon.api.pokemon.item.pokeball;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds its 27 balls once, when the class loads. getAll returns a read-only view of them in the
 * listed order.
 */
public class PokeBallRegistry {
    private static final List<PokeBall> BALLS = new ArrayList<>();

    static {
        String[] names = {"poke_ball", "great_ball", "ultra_ball", "master_ball", "level_ball", "moon_ball",
                "friend_ball", "love_ball", "safari_ball", "heavy_ball", "fast_ball", "repeat_ball", "timer_ball",
                "nest_ball", "net_ball", "dive_ball", "luxury_ball", "heal_ball", "premier_ball", "dusk_ball",
                "quick_ball", "cherish_ball", "park_ball", "dream_ball", "beast_ball", "sport_ball", "lure_ball"};
        for (String name : names) {
            BALLS.add(new PokeBall(name));
        }
    }

    public static List<PokeBall> getAll() {
        return Collections.unmodifiableList(BALLS);
    }

    /** The ball with this id, ignoring case, or null. */
    public static PokeBall getPokeBall(String name) {
        for (PokeBall ball : BALLS) {
            if (ball.getName().equalsIgnoreCase(name)) {
                return ball;
            }
        }
        return null;
    }
}
