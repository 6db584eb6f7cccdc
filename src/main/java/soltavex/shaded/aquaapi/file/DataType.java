package soltavex.shaded.aquaapi.file;

/**
 * The categories overlap: ALL covers every other value, and ALL_DATA includes DATA and
 * PLAYER_DATA.
 */
public enum DataType {
    /**
     * Represents not-data or data.
     */
    ALL,
    /**
     * Represents not data.
     */
    CONFIGURATION,
    /**
     * Represents all implementations of {@link Data}, including {@link PlayerData} and {@link NamedData}
     */
    ALL_DATA,
    /**
     * Represents non player data, and non named data.
     */
    DATA,
    /**
     * Represents player data only.
     */
    PLAYER_DATA;
}
