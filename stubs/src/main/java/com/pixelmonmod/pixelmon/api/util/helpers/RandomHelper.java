// Stand-in for the host (Pixelmon): random numbers.
package com.pixelmonmod.pixelmon.api.util.helpers;

import java.util.Random;

public class RandomHelper {
    private static final Random RANDOM = new Random();

    /** A float from min (inclusive) to max (exclusive). */
    public static float getRandomNumberBetween(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }
}
