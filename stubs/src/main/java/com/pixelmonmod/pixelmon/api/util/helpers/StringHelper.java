// Stand-in for the host (Pixelmon): string helpers.
package com.pixelmonmod.pixelmon.api.util.helpers;

public class StringHelper {

    /** Upper-cases the first letter of each space-separated word ("sassy" gives "Sassy"). */
    public static String capitalizeString(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }
}
