// Stand-in for the host (Minecraft 1.16.5): a text colour: an RGB value, named when it is one of the legacy colours.
package net.minecraft.util.text;

import java.util.Locale;

public final class Color {
    private final int color;
    private final String name;

    private Color(int color, String name) {
        this.color = color & 0xFFFFFF;
        this.name = name;
    }

    private Color(int color) {
        this(color, null);
    }

    /** getColor */
    public int func_240742_a_() {
        return color;
    }

    /** getName: the legacy colour name, or "#RRGGBB" */
    public String func_240747_b_() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", color);
    }

    /** fromTextFormatting */
    public static Color func_240744_a_(TextFormatting formatting) {
        if (formatting == null || !formatting.func_96302_c()) {
            return null;
        }
        return new Color(formatting.func_211163_e(), formatting.func_96297_d());
    }

    /** fromInt */
    public static Color func_240743_a_(int color) {
        return new Color(color);
    }

    /** fromHex: "#RRGGBB" or a legacy colour name; null when neither */
    public static Color func_240745_a_(String text) {
        if (text == null) {
            return null;
        }
        if (text.startsWith("#")) {
            try {
                return new Color(Integer.parseInt(text.substring(1), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return func_240744_a_(TextFormatting.func_96300_b(text));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).color == color;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(color);
    }

    @Override
    public String toString() {
        return func_240747_b_();
    }
}
