// Stand-in for the host (Minecraft 1.16.5): base of the list and array tags.
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionNBT<T extends INBT> extends AbstractList<T> implements INBT {
    /** Type id of the elements. */
    public abstract byte func_230528_d__();
}
