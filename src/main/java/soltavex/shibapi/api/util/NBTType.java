/*
 * Value types an NBTData entry can name, each parsed by NBTConfigHelper.
 */
package soltavex.shibapi.api.util;

public enum NBTType {
    STRING,
    BOOLEAN,
    INT,
    FLOAT,
    BYTE,
    BYTE_ARRAY,
    DOUBLE,
    INT_ARRAY,
    LONG,
    LONG_ARRAY,
    SHORT,
    UUID
}
