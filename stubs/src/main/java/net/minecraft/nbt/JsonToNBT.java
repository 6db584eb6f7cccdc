// Stand-in for the host (Minecraft 1.16.5): parses SNBT text (as written by the tags' toString) into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Parses SNBT into tags by recursive descent over one cursor, mostly as the game does, but some
 * malformed or out-of-range input gives other errors or results than the game's parser.
 */
public class JsonToNBT {
    private static final Pattern DOUBLE_NO_SUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final String input;
    private int cursor;

    private JsonToNBT(String input) {
        this.input = input;
    }

    /** Parses one compound; anything but whitespace after it is an error. */
    public static CompoundNBT func_180713_a(String text) throws CommandSyntaxException {
        JsonToNBT parser = new JsonToNBT(text);
        CompoundNBT tag = parser.readCompound();
        parser.skipWhitespace();
        if (parser.cursor < text.length()) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(new SimpleCommandExceptionType(new LiteralMessage(message)), new LiteralMessage(message), input, cursor);
    }

    private boolean canRead() {
        return cursor < input.length();
    }

    private char peek() {
        return input.charAt(cursor);
    }

    private void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            cursor++;
        }
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (!canRead() || peek() != c) {
            throw error("Expected '" + c + "'");
        }
        cursor++;
    }

    private static boolean isPlainChar(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readUnquoted() {
        int start = cursor;
        while (canRead() && isPlainChar(peek())) {
            cursor++;
        }
        return input.substring(start, cursor);
    }

    private String readQuoted() throws CommandSyntaxException {
        char quote = peek();
        cursor++;
        StringBuilder sb = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = peek();
            cursor++;
            if (escaped) {
                if (c != quote && c != '\\') {
                    cursor--;
                    throw error("Invalid escape sequence '" + c + "' in quoted string");
                }
                sb.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == quote) {
                return sb.toString();
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String readKey() throws CommandSyntaxException {
        skipWhitespace();
        if (!canRead()) {
            throw error("Expected key");
        }
        if (peek() == '"' || peek() == '\'') {
            return readQuoted();
        }
        String key = readUnquoted();
        if (key.isEmpty()) {
            throw error("Expected key");
        }
        return key;
    }

    private INBT readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (!canRead()) {
            throw error("Expected value");
        }
        char c = peek();
        if (c == '{') {
            return readCompound();
        }
        if (c == '[') {
            return readListOrArray();
        }
        if (c == '"' || c == '\'') {
            return StringNBT.func_229705_a_(readQuoted());
        }
        int start = cursor;
        String token = readUnquoted();
        if (token.isEmpty()) {
            throw error("Expected value");
        }
        try {
            // Example: 300b fails Byte.parseByte, so this becomes an Invalid number error here,
            // while the game returns the string tag 300b for any suffixed number out of range.
            // Only an oversized plain int falls back to a string in both.
            return typed(token);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid number: " + token);
        }
    }

    /** Numbers by their suffix, true/false as bytes, anything else as a string. */
    private static INBT typed(String s) {
        if (FLOAT.matcher(s).matches()) {
            return FloatNBT.valueOf(Float.parseFloat(s.substring(0, s.length() - 1)));
        }
        if (BYTE.matcher(s).matches()) {
            return ByteNBT.valueOf(Byte.parseByte(s.substring(0, s.length() - 1)));
        }
        if (LONG.matcher(s).matches()) {
            return LongNBT.valueOf(Long.parseLong(s.substring(0, s.length() - 1)));
        }
        if (SHORT.matcher(s).matches()) {
            return ShortNBT.valueOf(Short.parseShort(s.substring(0, s.length() - 1)));
        }
        if (INT.matcher(s).matches()) {
            try {
                return IntNBT.valueOf(Integer.parseInt(s));
            } catch (NumberFormatException tooBig) {
                return StringNBT.func_229705_a_(s);
            }
        }
        if (DOUBLE.matcher(s).matches()) {
            return DoubleNBT.valueOf(Double.parseDouble(s.substring(0, s.length() - 1)));
        }
        if (DOUBLE_NO_SUFFIX.matcher(s).matches()) {
            return DoubleNBT.valueOf(Double.parseDouble(s));
        }
        if ("true".equalsIgnoreCase(s)) {
            return ByteNBT.valueOf((byte) 1);
        }
        if ("false".equalsIgnoreCase(s)) {
            return ByteNBT.valueOf((byte) 0);
        }
        return StringNBT.func_229705_a_(s);
    }

    private CompoundNBT readCompound() throws CommandSyntaxException {
        expect('{');
        CompoundNBT tag = new CompoundNBT();
        skipWhitespace();
        while (canRead() && peek() != '}') {
            int keyStart = cursor;
            String key = readKey();
            if (key.isEmpty()) {
                cursor = keyStart;
                throw error("Expected non-empty key");
            }
            expect(':');
            tag.func_218657_a(key, readValue());
            skipWhitespace();
            if (canRead() && peek() == ',') {
                cursor++;
                skipWhitespace();
            } else {
                break;
            }
        }
        expect('}');
        return tag;
    }

    private INBT readListOrArray() throws CommandSyntaxException {
        // A bracket with another letter before the semicolon, such as [X;1], is read as a list
        // here and then fails at the semicolon, while the game reports an invalid array type.
        if (cursor + 2 < input.length() && input.charAt(cursor + 2) == ';'
                && "BIL".indexOf(input.charAt(cursor + 1)) >= 0) {
            return readArray();
        }
        expect('[');
        ListNBT list = new ListNBT();
        skipWhitespace();
        while (canRead() && peek() != ']') {
            int start = cursor;
            INBT value = readValue();
            if (!list.isEmpty() && list.func_230528_d__() != value.func_74732_a()) {
                cursor = start;
                throw error("Can't insert tag of type " + value.func_74732_a() + " into list of type " + list.func_230528_d__());
            }
            list.add(value);
            skipWhitespace();
            if (canRead() && peek() == ',') {
                cursor++;
                skipWhitespace();
            } else {
                break;
            }
        }
        expect(']');
        return list;
    }

    private INBT readArray() throws CommandSyntaxException {
        cursor++;
        char kind = peek();
        cursor += 2;
        List<Number> values = new ArrayList<>();
        skipWhitespace();
        while (canRead() && peek() != ']') {
            int start = cursor;
            INBT value = readValue();
            byte want = (byte) (kind == 'B' ? 1 : kind == 'I' ? 3 : 4);
            if (value.func_74732_a() != want) {
                cursor = start;
                throw error("Can't insert tag of type " + value.func_74732_a() + " into array of " + kind);
            }
            values.add(((NumberNBT) value).func_209908_j());
            skipWhitespace();
            if (canRead() && peek() == ',') {
                cursor++;
                skipWhitespace();
            } else {
                break;
            }
        }
        expect(']');
        if (kind == 'B') {
            return new ByteArrayNBT(values);
        }
        if (kind == 'I') {
            return new IntArrayNBT(values);
        }
        return new LongArrayNBT(values);
    }
}
