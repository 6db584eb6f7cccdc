// Stand-in for the host (Minecraft 1.16.5): a tag of NBT data; toString() writes SNBT.
package net.minecraft.nbt;

public interface INBT {
    /** Tag type id (1 byte ... 12 long array). */
    byte func_74732_a();

    /** A deep copy. */
    INBT func_74737_b();

    /** The plain value as text: raw for strings, SNBT for the others. */
    default String func_150285_a_() {
        return toString();
    }
}
