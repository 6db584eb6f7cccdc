/*
 * Maps encoder names to pairs of functions that move a field value between Java and SQL. On write,
 * an Encoder turns the field's value into SQL text; on read, a Decoder first extracts the raw
 * column value from the ResultSet and then decodes it to the field's declared type. Types the
 * default pair has no branch for fall back to the config's Gson on both sides. Two pairs are put
 * under lowercase names in the static block, and both lookups lowercase the name they are given.
 * Defaults holds the column type names, each with the Java field types it accepts.
 */
package soltavex.shaded.aquaapi.file;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns field values into the SQL text Database writes into its queries, and result-set values
 * back into field values. Pairs are looked up by the name given in DatabaseSerializable.encoder.
 */
public class DatabaseEncoders {
    /**
     * Numbers, booleans (as 1/0), text, characters, UUIDs, enums (by name) and dates; any other
     * type goes through the config's Gson.
     */
    public static final String DEFAULT = "default";
    /**
     * Any type, written as JSON by the config's Gson; meant for JSON and text columns.
     */
    public static final String JSON = "json";

    /**
     * Keyed by lowercase name: getEncoder and getDecoder lowercase their argument, so a key put in
     * any other case is never found. ConcurrentHashMap takes no null keys or values.
     */
    private static final Map<String, Encoder<?>> ENCODERS = new ConcurrentHashMap<>();
    private static final Map<String, Decoder<?>> DECODERS = new ConcurrentHashMap<>();

    static {
        ENCODERS.put(DEFAULT, DatabaseEncoders::encodeDefault);
        // extract hands over the driver's own object (a number, Timestamp, byte[] and so on), so
        // decodeDefault can branch on its runtime type.
        DECODERS.put(DEFAULT, new Decoder<Object>() {
            @Override
            public Object extract(ResultSet rs, String column) throws SQLException {
                return rs.getObject(column);
            }

            @Override
            public Object decode(Config config, Field field, Object value) {
                return decodeDefault(config, field, value);
            }
        });
        // The field's generic type is given to Gson, so type arguments such as a List's element
        // type guide the output, not only the runtime class.
        ENCODERS.put(JSON, (config, field, value) -> config.getGson().toJson(value, field.getGenericType()));
        DECODERS.put(JSON, new Decoder<Object>() {
            @Override
            public Object extract(ResultSet rs, String column) throws SQLException {
                // Read as a string because Gson parses text.
                return rs.getString(column);
            }

            @Override
            public Object decode(Config config, Field field, Object value) {
                // SQL NULL gives null, or the zero of a primitive field, which cannot hold null.
                if (value == null) {
                    return zero(field.getType());
                }
                Object result = config.getGson().fromJson(value.toString(), field.getGenericType());
                // Gson returns null for the text "null", which is then treated the same as SQL
                // NULL.
                return result == null ? zero(field.getType()) : result;
            }
        });
    }

    private DatabaseEncoders() {
    }

    /**
     * Lowercased with Locale.ROOT so "JSON" finds "json" whatever the default locale; an unknown
     * name gives an empty Optional.
     */
    public static Optional<Encoder<?>> getEncoder(String name) {
        return Optional.ofNullable(ENCODERS.get(name.toLowerCase(Locale.ROOT)));
    }

    public static Optional<Decoder<?>> getDecoder(String name) {
        return Optional.ofNullable(DECODERS.get(name.toLowerCase(Locale.ROOT)));
    }

    /**
     * @param <T> the Java type it is meant for
     */
    @FunctionalInterface
    public interface Encoder<T> {
        /**
         * @param value the field's current value, possibly null
         * @return the value as SQL text, never null ("NULL" for a null value)
         */
        String encode(Config config, Field field, Object value);
    }

    /**
     * @param <T> the Java type it produces
     */
    public interface Decoder<T> {
        /**
         * Reads the raw column value from the current row.
         */
        Object extract(ResultSet rs, String column) throws SQLException;

        /**
         * Converts a value given by extract into one that can be set on the field.
         */
        T decode(Config config, Field field, Object value);
    }

    /**
     * The tests run in order: BigDecimal comes before the general Number case, and the java.sql
     * date types come before java.util.Date, because both are subclasses that need their own text.
     */
    private static String encodeDefault(Config config, Field field, Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof BigDecimal) {
            // toPlainString avoids exponent notation: a BigDecimal made from "1E+3" prints "1000"
            // here but "1E+3" through toString.
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Timestamp || value instanceof java.sql.Date || value instanceof Time) {
            return value.toString();
        }
        // A plain Date is written in Timestamp form, yyyy-mm-dd hh:mm:ss with fractional seconds.
        if (value instanceof Date) {
            return new Timestamp(((Date) value).getTime()).toString();
        }
        if (value instanceof LocalDateTime) {
            // Timestamp.valueOf gives the space-separated form rather than the ISO text with a T.
            return Timestamp.valueOf((LocalDateTime) value).toString();
        }
        if (value instanceof Number || value instanceof CharSequence || value instanceof Character
                || value instanceof UUID || value instanceof LocalDate || value instanceof LocalTime) {
            return value.toString();
        }
        // Any other type, such as a List or a custom class, is written as JSON.
        return config.getGson().toJson(value, field.getGenericType());
    }

    /**
     * Converts in order: null, then bytes to UTF-8 text, then a value that already fits the field,
     * then by the field's type, with Gson parsing the text last.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object decodeDefault(Config config, Field field, Object value) {
        Class<?> type = field.getType();
        if (value == null) {
            return zero(type);
        }
        // A byte[] from a binary column is read as UTF-8 text, so the text branches below can
        // parse it.
        if (value instanceof byte[]) {
            value = new String((byte[]) value, StandardCharsets.UTF_8);
        }
        // A value that already fits is returned as is, except that any Date value bound for a
        // java.util.Date field, such as a Timestamp, is rebuilt further down as a plain Date.
        if (type.isInstance(value) && !(value instanceof Date && type == Date.class)) {
            return value;
        }
        String text = value.toString();
        if (type == String.class) {
            return text;
        }
        // Example: the number 2 gives true, the text "1" or "TRUE" gives true, and "yes" gives
        // false.
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            return text.equals("1") || Boolean.parseBoolean(text);
        }
        if (type == char.class || type == Character.class) {
            // Only the first character is kept; empty text gives the zero char for char and null
            // for Character.
            return text.isEmpty() ? zero(type) : text.charAt(0);
        }
        // boolean and char are handled above, so any primitive reaching here is numeric.
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            Number number;
            if (value instanceof Number) {
                number = (Number) value;
            } else if (value instanceof Boolean) {
                number = (Boolean) value ? 1 : 0;
            } else if (value instanceof java.sql.Date) {
                // the driver gives a YEAR column as the first day of that year
                number = ((java.sql.Date) value).toLocalDate().getYear();
            } else {
                // Parsed as BigDecimal, so " 42 " becomes 42, while non-numeric text throws
                // NumberFormatException.
                number = new BigDecimal(text.trim());
            }
            return toNumber(type, number);
        }
        if (type == UUID.class) {
            // Surrounding spaces are trimmed; malformed text throws IllegalArgumentException.
            return UUID.fromString(text.trim());
        }
        if (type.isEnum()) {
            // Needs the exact, case-sensitive constant name that encodeDefault writes; an unknown
            // name throws IllegalArgumentException.
            return Enum.valueOf((Class<? extends Enum>) type, text);
        }
        if (type == LocalTime.class || type == Time.class) {
            // A Time from the driver converts directly; any other value must parse as ISO time
            // text such as hh:mm:ss.
            LocalTime time = value instanceof Time ? ((Time) value).toLocalTime() : LocalTime.parse(text);
            return type == Time.class ? Time.valueOf(time) : time;
        }
        // Every date type goes through a Timestamp first and is then cut down to the field's type.
        if (Date.class.isAssignableFrom(type) || type == LocalDateTime.class || type == LocalDate.class) {
            Timestamp timestamp = toTimestamp(value);
            if (type == LocalDateTime.class) {
                return timestamp.toLocalDateTime();
            }
            if (type == LocalDate.class) {
                return timestamp.toLocalDateTime().toLocalDate();
            }
            if (type == java.sql.Date.class) {
                return new java.sql.Date(timestamp.getTime());
            }
            if (type == Date.class) {
                return new Date(timestamp.getTime());
            }
            // A Timestamp field takes the value as is.
            return timestamp;
        }
        // Any other type is parsed from the text as JSON, the reverse of encodeDefault's last
        // case.
        return config.getGson().fromJson(text, field.getGenericType());
    }

    /**
     * Accepts any Date, including Timestamp and java.sql.Date, a LocalDateTime, a LocalDate taken
     * at midnight, or text.
     */
    private static Timestamp toTimestamp(Object value) {
        if (value instanceof Date) {
            return new Timestamp(((Date) value).getTime());
        }
        if (value instanceof LocalDateTime) {
            return Timestamp.valueOf((LocalDateTime) value);
        }
        if (value instanceof LocalDate) {
            return Timestamp.valueOf(((LocalDate) value).atStartOfDay());
        }
        String text = value.toString().trim();
        // Text of ten characters is taken as a bare yyyy-MM-dd date at midnight. Longer text may
        // have ISO's T between date and time, which is swapped for the space that
        // Timestamp.valueOf expects.
        if (text.length() == 10) {
            return Timestamp.valueOf(LocalDate.parse(text).atStartOfDay());
        }
        return Timestamp.valueOf(text.replace('T', ' '));
    }

    /**
     * Narrows with Number's xxxValue methods, which follow Java's narrowing conversions: a
     * fraction is dropped, so 3.9 becomes 3 in an int field.
     */
    private static Object toNumber(Class<?> type, Number number) {
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == short.class || type == Short.class) {
            return number.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        // Going through the decimal string keeps every digit of a long or BigDecimal; a fraction
        // is dropped, so 1.5 becomes 1.
        if (type == BigInteger.class) {
            return new BigDecimal(number.toString()).toBigInteger();
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(number.toString());
        }
        // Reached for a Number subclass not listed above, such as AtomicInteger.
        throw new IllegalArgumentException("Cannot store a number in a field of type " + type.getName());
    }

    /**
     * Null for reference types; a primitive field cannot be set to null, so it gets its zero.
     */
    private static Object zero(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        // Passing an int 0 through toNumber yields a zero of the exact primitive kind, for example
        // 0L for long or 0.0f for float.
        return toNumber(type, 0);
    }

    /**
     * SQL column types for DatabaseSerializable.type. AllowedTypes lists the Java field types each
     * one takes; the JSON column takes any type (use it with the JSON encoder).
     */
    public static final class Defaults {
        /**
         * TINYINT also takes booleans, because encodeDefault writes them as 1 or 0 and
         * decodeDefault reads any nonzero number as true.
         */
        @AllowedTypes({boolean.class, Boolean.class, byte.class, Byte.class, short.class, Short.class, int.class, Integer.class})
        public static final String TINYINT = "TINYINT";
        @AllowedTypes({boolean.class, Boolean.class})
        public static final String BOOLEAN = "BOOLEAN";
        @AllowedTypes({boolean.class, Boolean.class})
        public static final String BOOL = "BOOL";
        @AllowedTypes({short.class, Short.class, int.class, Integer.class})
        public static final String SMALLINT = "SMALLINT";
        @AllowedTypes({int.class, Integer.class})
        public static final String MEDIUMINT = "MEDIUMINT";
        @AllowedTypes({int.class, Integer.class, long.class, Long.class})
        public static final String INT = "INT";
        @AllowedTypes({int.class, Integer.class, long.class, Long.class})
        public static final String INTEGER = "INTEGER";
        @AllowedTypes({long.class, Long.class, BigInteger.class})
        public static final String BIGINT = "BIGINT";
        @AllowedTypes({float.class, Float.class})
        public static final String FLOAT = "FLOAT";
        @AllowedTypes({double.class, Double.class})
        public static final String DOUBLE = "DOUBLE";
        @AllowedTypes({double.class, Double.class})
        public static final String REAL = "REAL";
        /**
         * DECIMAL also takes double; the value read back is a Number that toNumber narrows to the
         * field's type.
         */
        @AllowedTypes({BigDecimal.class, BigInteger.class, double.class, Double.class})
        public static final String DECIMAL = "DECIMAL";
        @AllowedTypes({char.class, Character.class, String.class})
        public static final String CHAR = "CHAR";
        @AllowedTypes({String.class, java.util.UUID.class})
        public static final String TINYTEXT = "TINYTEXT";
        @AllowedTypes({String.class, java.util.UUID.class})
        public static final String TEXT = "TEXT";
        @AllowedTypes({String.class, java.util.UUID.class})
        public static final String MEDIUMTEXT = "MEDIUMTEXT";
        @AllowedTypes({String.class, java.util.UUID.class})
        public static final String LONGTEXT = "LONGTEXT";
        /**
         * A UUID column also accepts a String field, since both are written with toString.
         */
        @AllowedTypes({java.util.UUID.class, String.class})
        public static final String UUID = "UUID";
        @AllowedTypes({java.sql.Date.class, LocalDate.class})
        public static final String DATE = "DATE";
        @AllowedTypes({Timestamp.class, Date.class, LocalDateTime.class})
        public static final String DATETIME = "DATETIME";
        @AllowedTypes({Timestamp.class, Date.class, LocalDateTime.class})
        public static final String TIMESTAMP = "TIMESTAMP";
        @AllowedTypes({Time.class, LocalTime.class})
        public static final String TIME = "TIME";
        /**
         * YEAR takes short and int because decodeDefault turns a date value from such a column
         * into its year.
         */
        @AllowedTypes({short.class, Short.class, int.class, Integer.class})
        public static final String YEAR = "YEAR";
        @AllowedTypes({})
        public static final String JSON = "JSON";

        private Defaults() {
        }
    }
}
