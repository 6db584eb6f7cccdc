package soltavex.shaded.aquaapi.util;

import java.util.StringJoiner;

import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

/**
 * Conversions between the kinds of text the UI and config code accept: Strings with formatting
 * codes, Text and components.
 */
public class TextUtils {

    private TextUtils() {
    }

    /**
     * A component passes through (a plain ITextComponent is copied into a formattable one); a Text
     * is compiled; anything else is turned into a String and compiled as a Text. null gives an
     * empty component.
     */
    public static <T> IFormattableTextComponent asComponent(T value) {
        if (value == null) {
            return new StringTextComponent("");
        }
        if (value instanceof IFormattableTextComponent) {
            return (IFormattableTextComponent) value;
        }
        if (value instanceof ITextComponent) {
            return ((ITextComponent) value).func_230532_e_();
        }
        if (value instanceof Text) {
            return ((Text) value).compile();
        }
        return Text.of(asString(value)).compile();
    }

    /**
     * A Text gives its written form (codes kept), a component its plain text, an Iterable or array
     * its elements' strings joined with "\n", anything else String.valueOf. null gives "".
     */
    public static <T> String asString(T value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Text) {
            return ((Text) value).get();
        }
        if (value instanceof ITextComponent) {
            return ((ITextComponent) value).getString();
        }
        if (value instanceof Iterable) {
            StringJoiner joiner = new StringJoiner("\n");
            for (Object o : (Iterable<?>) value) {
                joiner.add(asString(o));
            }
            return joiner.toString();
        }
        if (value instanceof Object[]) {
            StringJoiner joiner = new StringJoiner("\n");
            for (Object o : (Object[]) value) {
                joiner.add(asString(o));
            }
            return joiner.toString();
        }
        return String.valueOf(value);
    }

    /**
     * One Text per string, in order.
     */
    public static Text[] toArray(String... strings) {
        Text[] texts = new Text[strings.length];
        for (int i = 0; i < strings.length; i++) {
            texts[i] = Text.of(strings[i]);
        }
        return texts;
    }

    /**
     * Puts each argument, in string form, where the text has "{index}": "{0}" gets args[0] and
     * so on. A null text gives an empty Text.
     */
    public static Text format(Text text, Object... args) {
        if (text == null) {
            return Text.empty();
        }
        String result = text.get();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                result = result.replace("{" + i + "}", asString(args[i]));
            }
        }
        return Text.of(result);
    }
}
