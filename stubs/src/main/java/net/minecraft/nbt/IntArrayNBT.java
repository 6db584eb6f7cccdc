// Stand-in for the host (Minecraft 1.16.5): an array of int values as one tag.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

/**
 * Set, add and remove throw UnsupportedOperationException here, since AbstractList gets only get
 * and size, while the game's int array tag supports them.
 */
public class IntArrayNBT extends CollectionNBT<IntNBT> {
    private int[] data;

    public IntArrayNBT(int[] data) {
        this.data = data;
    }

    public IntArrayNBT(List<? extends Number> values) {
        this.data = new int[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).intValue();
        }
    }

    public byte func_74732_a() {
        return 11;
    }

    public byte func_230528_d__() {
        return 3;
    }

    public IntArrayNBT func_74737_b() {
        return new IntArrayNBT(Arrays.copyOf(data, data.length));
    }

    public int[] func_150302_c() {
        return data;
    }

    @Override
    public IntNBT get(int index) {
        return IntNBT.valueOf(data[index]);
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayNBT && Arrays.equals(data, ((IntArrayNBT) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i]).append("");
        }
        return sb.append(']').toString();
    }
}
