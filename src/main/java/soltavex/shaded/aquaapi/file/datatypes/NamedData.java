package soltavex.shaded.aquaapi.file.datatypes;

/**
 * Data that can also be looked up by name. Its file is named after the name unless overridden.
 */
public interface NamedData extends Data {

    String getName();

    void setName(String name);

    @Override
    default String getUniqueName() {
        return getName();
    }
}
