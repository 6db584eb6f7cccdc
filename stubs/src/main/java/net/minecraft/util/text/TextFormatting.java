// Stand-in for the host (Minecraft 1.16.5): legacy formatting codes (colours and styles) written as "§" + code.
package net.minecraft.util.text;

import java.util.Locale;
import java.util.regex.Pattern;

public enum TextFormatting {
    BLACK('0', 0, 0x000000),
    DARK_BLUE('1', 1, 0x0000AA),
    DARK_GREEN('2', 2, 0x00AA00),
    DARK_AQUA('3', 3, 0x00AAAA),
    DARK_RED('4', 4, 0xAA0000),
    DARK_PURPLE('5', 5, 0xAA00AA),
    GOLD('6', 6, 0xFFAA00),
    GRAY('7', 7, 0xAAAAAA),
    DARK_GRAY('8', 8, 0x555555),
    BLUE('9', 9, 0x5555FF),
    GREEN('a', 10, 0x55FF55),
    AQUA('b', 11, 0x55FFFF),
    RED('c', 12, 0xFF5555),
    LIGHT_PURPLE('d', 13, 0xFF55FF),
    YELLOW('e', 14, 0xFFFF55),
    WHITE('f', 15, 0xFFFFFF),
    OBFUSCATED('k', true),
    BOLD('l', true),
    STRIKETHROUGH('m', true),
    UNDERLINE('n', true),
    ITALIC('o', true),
    RESET('r', -1, null);

    private static final Pattern FORMATTING_CODE_PATTERN = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");

    private final char formattingCode;
    private final boolean fancyStyling;
    private final int colorIndex;
    private final Integer color;
    private final String controlString;

    TextFormatting(char code, int colorIndex, Integer color) {
        this(code, false, colorIndex, color);
    }

    TextFormatting(char code, boolean fancyStyling) {
        this(code, fancyStyling, -1, null);
    }

    TextFormatting(char code, boolean fancyStyling, int colorIndex, Integer color) {
        this.formattingCode = code;
        this.fancyStyling = fancyStyling;
        this.colorIndex = colorIndex;
        this.color = color;
        this.controlString = "\u00a7" + code;
    }

    /** isColor */
    public boolean func_96302_c() {
        return !fancyStyling && this != RESET;
    }

    /** getColor: the RGB value, null for styles and reset */
    public Integer func_211163_e() {
        return color;
    }

    /** getFriendlyName */
    public String func_96297_d() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return controlString;
    }

    /** getTextWithoutFormattingCodes */
    public static String func_110646_a(String text) {
        return text == null ? null : FORMATTING_CODE_PATTERN.matcher(text).replaceAll("");
    }

    /** getValueByName */
    public static TextFormatting func_96300_b(String friendlyName) {
        if (friendlyName == null) {
            return null;
        }
        for (TextFormatting formatting : values()) {
            // Only spaces are turned into underscores here, so "darkred" gives null; Minecraft
            // strips every non-letter before matching, so "dark_red", "dark red" and "darkred" all
            // find DARK_RED.
            if (formatting.func_96297_d().equals(friendlyName.toLowerCase(Locale.ROOT).replace(" ", "_"))) {
                return formatting;
            }
        }
        return null;
    }

    /** fromFormattingCode */
    public static TextFormatting func_211165_a(char code) {
        char lower = Character.toString(code).toLowerCase(Locale.ROOT).charAt(0);
        for (TextFormatting formatting : values()) {
            if (formatting.formattingCode == lower) {
                return formatting;
            }
        }
        return null;
    }
}
