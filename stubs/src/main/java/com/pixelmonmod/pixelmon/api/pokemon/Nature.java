// Stand-in for the host (Pixelmon): the 25 natures.
package com.pixelmonmod.pixelmon.api.pokemon;

public enum Nature {
    HARDY, LONELY, BRAVE, ADAMANT, NAUGHTY,
    BOLD, DOCILE, RELAXED, IMPISH, LAX,
    TIMID, HASTY, SERIOUS, JOLLY, NAIVE,
    MODEST, MILD, QUIET, BASHFUL, RASH,
    CALM, GENTLE, SASSY, CAREFUL, QUIRKY;

    /** The nature with this name, ignoring case, or null. */
    public static Nature natureFromString(String name) {
        for (Nature nature : values()) {
            if (nature.name().equalsIgnoreCase(name)) {
                return nature;
            }
        }
        return null;
    }
}
