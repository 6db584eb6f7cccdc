package soltavex.shaded.aquaapi.util;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.util.text.Color;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;

/**
 * A chat text written with formatting codes, kept as written and turned into a component by
 * compile.
 * <ul>
 * <li>"&0"-"&9", "&a"-"&f": colours, "&k"-"&o": obfuscated, bold, strikethrough, underline,
 * italic, "&r": reset. "\u00a7" works in place of "&" for these.</li>
 * <li>"&#RRGGBB": any colour.</li>
 * <li>"&#@RRGGBB-RRGGBB": a gradient from the first to the second colour over the text that follows,
 * up to the next colour, gradient or reset.</li>
 * </ul>
 * As with legacy codes, a colour (or gradient) switches the styles off. A "&" that starts no code
 * is kept as text.
 */
public class Text {
    protected final String text;

    protected Text(String text) {
        this.text = text == null ? "" : text;
    }

    /**
     * null is taken as "".
     */
    public static Text of(String text) {
        return new Text(text);
    }

    public static Text empty() {
        return new Text("");
    }

    /**
     * The text as written, codes included.
     */
    public String get() {
        return text;
    }

    /**
     * A new component on every call. Text without codes gives a single StringTextComponent;
     * otherwise an empty root holds one part per run of the same style (one per character in a
     * gradient).
     */
    public IFormattableTextComponent compile() {
        List<Run> runs = parse(text);
        if (runs.isEmpty()) {
            return new StringTextComponent("");
        }
        if (runs.size() == 1 && runs.get(0).isPlain()) {
            return new StringTextComponent(runs.get(0).text.toString());
        }
        IFormattableTextComponent root = new StringTextComponent("");
        // the gradient being walked: its runs, and how many characters of it were emitted
        int gradientLength = 0;
        int gradientIndex = 0;
        Gradient gradient = null;
        for (int r = 0; r < runs.size(); r++) {
            Run run = runs.get(r);
            if (run.gradient == null) {
                if (run.text.length() > 0) {
                    root.func_230529_a_(new StringTextComponent(run.text.toString()).func_230530_a_(run.style(null)));
                }
                continue;
            }
            if (run.gradient != gradient) {
                gradient = run.gradient;
                gradientIndex = 0;
                gradientLength = 0;
                for (int k = r; k < runs.size() && runs.get(k).gradient == gradient; k++) {
                    gradientLength += runs.get(k).text.codePointCount(0, runs.get(k).text.length());
                }
            }
            String s = run.text.toString();
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                int rgb = gradient.at(gradientIndex++, gradientLength);
                root.func_230529_a_(new StringTextComponent(new String(Character.toChars(cp)))
                        .func_230530_a_(run.style(Color.func_240743_a_(rgb))));
                i += Character.charCount(cp);
            }
        }
        return root;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Text && ((Text) obj).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    // --- parsing ---

    private static List<Run> parse(String s) {
        List<Run> runs = Lists.newArrayList();
        Run current = new Run();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if ((c == '&' || c == '\u00a7') && i + 1 < s.length()) {
                char n = s.charAt(i + 1);
                if (c == '&' && n == '#') {
                    // "&#@RRGGBB-RRGGBB"
                    if (i + 16 <= s.length() && s.charAt(i + 2) == '@' && s.charAt(i + 9) == '-'
                            && isHex(s, i + 3, i + 9) && isHex(s, i + 10, i + 16)) {
                        current = next(runs, current);
                        current.reset();
                        current.gradient = new Gradient(Integer.parseInt(s.substring(i + 3, i + 9), 16),
                                Integer.parseInt(s.substring(i + 10, i + 16), 16));
                        i += 16;
                        continue;
                    }
                    // "&#RRGGBB"
                    if (i + 8 <= s.length() && isHex(s, i + 2, i + 8)) {
                        current = next(runs, current);
                        current.reset();
                        current.rgb = Integer.parseInt(s.substring(i + 2, i + 8), 16);
                        i += 8;
                        continue;
                    }
                }
                TextFormatting formatting = TextFormatting.func_211165_a(n);
                if (formatting != null) {
                    current = next(runs, current);
                    if (formatting == TextFormatting.RESET) {
                        current.reset();
                    } else if (formatting.func_96302_c()) {
                        current.reset();
                        current.color = formatting;
                    } else {
                        current.formats.add(formatting);
                    }
                    i += 2;
                    continue;
                }
            }
            current.text.append(c);
            i++;
        }
        if (current.text.length() > 0) {
            runs.add(current);
        }
        return runs;
    }

    /**
     * Closes the current run (kept only if it holds text) and starts one with the same style.
     */
    private static Run next(List<Run> runs, Run current) {
        if (current.text.length() == 0) {
            return current;
        }
        runs.add(current);
        Run run = new Run();
        run.color = current.color;
        run.rgb = current.rgb;
        run.gradient = current.gradient;
        run.formats.addAll(current.formats);
        return run;
    }

    private static boolean isHex(String s, int from, int to) {
        for (int i = from; i < to; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private static final class Gradient {
        private final int from;
        private final int to;

        private Gradient(int from, int to) {
            this.from = from;
            this.to = to;
        }

        /**
         * The colour of character index of length: the first is from, the last is to.
         */
        private int at(int index, int length) {
            double t = length <= 1 ? 0 : (double) index / (length - 1);
            int r = channel(from >> 16, to >> 16, t);
            int g = channel(from >> 8, to >> 8, t);
            int b = channel(from, to, t);
            return (r << 16) | (g << 8) | b;
        }

        private static int channel(int a, int b, double t) {
            a &= 0xFF;
            b &= 0xFF;
            return (int) Math.round(a + (b - a) * t);
        }
    }

    private static final class Run {
        private final StringBuilder text = new StringBuilder();
        private TextFormatting color;
        private Integer rgb;
        private Gradient gradient;
        private final List<TextFormatting> formats = Lists.newArrayList();

        private void reset() {
            color = null;
            rgb = null;
            gradient = null;
            formats.clear();
        }

        private boolean isPlain() {
            return color == null && rgb == null && gradient == null && formats.isEmpty();
        }

        /**
         * The run's style; gradientColor stands in for the colour of a gradient character.
         */
        private Style style(Color gradientColor) {
            Style style = Style.field_240709_b_;
            if (gradientColor != null) {
                style = style.func_240718_a_(gradientColor);
            } else if (rgb != null) {
                style = style.func_240718_a_(Color.func_240743_a_(rgb));
            } else if (color != null) {
                style = style.func_240712_a_(color);
            }
            for (TextFormatting format : formats) {
                style = style.func_240721_b_(format);
            }
            return style;
        }
    }
}
