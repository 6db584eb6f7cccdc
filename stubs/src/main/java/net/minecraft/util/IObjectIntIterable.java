// Stand-in for the host (Minecraft 1.16.5): an iterable whose values have int ids.
package net.minecraft.util;

public interface IObjectIntIterable<T> extends Iterable<T> {
    /** getId: -1 when the value is unknown. */
    int func_148757_b(T value);

}
