package soltavex.shaded.aquaapi.ui.internal;

/**
 * Pixel widths of text in Minecraft's default font, used to pad window titles with spaces. A
 * character's width includes the 1px gap after it: most glyphs take 6, a space 4, narrow ones
 * less; bold adds 1. Formatting codes ("\u00a7" and a code) take no room.
 */
public class FontHelper {
    /**
     * Width of one space.
     */
    public static final int SPACE_WIDTH = 4;
    /**
     * Width a window title can use: a 176px wide window less 8px margin on each side.
     */
    public static final int SPACES_WIDTH = 160;

    private static final int DEFAULT_WIDTH = 6;
    private static final int[] WIDTHS = new int[128];
    private static volatile boolean initialized = false;

    /**
     * Fills the width table of the ASCII glyphs. Called once at start; getStringWidth also calls
     * it if needed.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        for (int c = 0; c < WIDTHS.length; c++) {
            WIDTHS[c] = DEFAULT_WIDTH;
        }
        set(" ", 4);
        set("!',.:;il|", 2);
        set("`", 3);
        set("I[]\"", 4);
        set("(){}<>fkt", 5);
        set("@", 7);
        initialized = true;
    }

    private static void set(String chars, int width) {
        for (char c : chars.toCharArray()) {
            WIDTHS[c] = width;
        }
    }

    private static int getCharWidth(char c, boolean bold) {
        if (!initialized) {
            init();
        }
        int width = c < WIDTHS.length ? WIDTHS[c] : DEFAULT_WIDTH;
        return bold ? width + 1 : width;
    }

    /**
     * The width of the text in pixels. "\u00a7l" starts bold; a colour or "\u00a7r" ends it.
     */
    public static int getStringWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                if (code == 'l') {
                    bold = true;
                } else if (code == 'r' || (code >= '0' && code <= '9') || (code >= 'a' && code <= 'f')) {
                    bold = false;
                }
                continue;
            }
            width += getCharWidth(c, bold);
        }
        return width;
    }
}
