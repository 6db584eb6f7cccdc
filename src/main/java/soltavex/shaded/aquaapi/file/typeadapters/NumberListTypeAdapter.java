/*
 * Converts a list of numbers to and from one compact JSON string of comma-separated entries, where
 * whole-number types may also use inclusive ranges such as "1-3". Callers supply three functions:
 * decoder parses one entry, converter builds a T from a long while a range is expanded, and
 * encoder writes a single value. Whether ranges are read and written depends only on whether the
 * element class is in CARDINALS. serialize sorts the list before collapsing runs and deserialize
 * expands them again, so [1, 2, 3, 5] travels as "1-3,5".
 */
package soltavex.shaded.aquaapi.file.typeadapters;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import soltavex.shaded.aquaapi.AtlantisLogger;

@SuppressWarnings("UnstableApiUsage")
public class NumberListTypeAdapter<T extends Number> implements JsonSerializer<List<T>>,
        JsonDeserializer<List<T>> {
    /**
     * Whole-number classes. Only these use range syntax, because a run of consecutive values is
     * defined only for integers; other types, such as Double, always read each entry as one value.
     */
    public static final Set<Class<?>> CARDINALS = Sets.newHashSet(
            Integer.class,
            Short.class,
            Byte.class,
            Long.class,
            BigInteger.class,
            AtomicInteger.class,
            AtomicLong.class
    );
    private final Class<T> type;
    private final Function<String, T> decoder;
    private final Function<Long, T> converter;
    private final Function<T, String> encoder;
    private final boolean cardinal;
    private final TypeToken<List<T>> typeToken;

    public NumberListTypeAdapter(Class<T> type,
                                 Function<String, T> decoder,
                                 Function<Long, T> converter,
                                 Function<T, String> encoder) {
        this.type = type;
        this.decoder = decoder;
        this.converter = converter;
        this.encoder = encoder;
        this.cardinal = CARDINALS.contains(type);
        this.typeToken = new TypeToken<List<T>>() {};
    }

    public TypeToken<List<T>> getTypeToken() {
        return this.typeToken;
    }

    @Override
    public List<T> deserialize(JsonElement json,
                               Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        String[] entries = json.getAsString().split(",");
        List<T> numbers = Lists.newArrayList();
        for (String entry : entries)
            try {
                // Searching from index 1 skips a leading minus, so "-4" stays a single value while
                // "-4-2" and "3-5" are read as ranges.
                if (this.cardinal && entry.indexOf('-', 1) > 0) {
                    String[] ends = entry.split("(?<=\\d)-");
                    // Both ends are inclusive, so "3-5" expands to 3, 4, 5, and "-5--3" to -5, -4,
                    // -3: a leading minus is a sign, not a separator. A start above the end adds
                    // nothing.
                    for (long c = decoder.apply(ends[0]).longValue(); c <=
                            decoder.apply(ends[1]).longValue(); c++) {
                        numbers.add(this.converter.apply(c));
                    }
                } else
                    numbers.add(this.decoder.apply(entry));
            } catch (Exception e) {
                // Each entry fails on its own: a bad entry is logged and skipped, and the
                // remaining entries are still read.
                AtlantisLogger.warn("Dropped the undecodable number list entry \"" + entry + "\".");
            }
        return numbers;
    }

    @Override
    public JsonElement serialize(List<T> src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Sorts the caller's list in place by natural order (by long value for the atomic types,
        // which have none); range collapsing needs ascending input.
        src.sort(Comparable.class.isAssignableFrom(this.type) ? null : Comparator.comparingLong(Number::longValue));
        StringBuilder text = new StringBuilder();
        long last = 0;
        boolean inRange = false;
        for (T number : src) {
            // The first element always starts the text, even in a one-element list; an empty list
            // yields an empty string.
            if (text.length() == 0) {
                last = number.longValue();
                text.append(encoder.apply(number));
            } else if (this.cardinal && number.longValue() == last + 1) {
                inRange = true;
                last = number.longValue();
            } else {
                if (inRange) {
                    // A range end is written from the long value, not through the encoder, so it
                    // must read back through the decoder as a plain integer.
                    text.append("-").append(last);
                    inRange = false;
                }
                text.append(",").append(encoder.apply(number));
                last = number.longValue();
            }
        }
        // Closes a run that reaches the end of the list; for example, [4, 5, 6] gives "4-6".
        if (inRange)
            text.append("-").append(last);
        return new JsonPrimitive(text.toString());
    }
}
