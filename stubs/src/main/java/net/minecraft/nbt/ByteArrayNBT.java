// Stand-in for the host (Minecraft 1.16.5): an array of byte values as one tag.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

/**
 * Set, add and remove throw UnsupportedOperationException here, since AbstractList gets only get
 * and size, while the game's byte array tag supports them.
 */
public class ByteArrayNBT extends CollectionNBT<ByteNBT> {
    private byte[] data;

    public ByteArrayNBT(byte[] data) {
        this.data = data;
    }

    public ByteArrayNBT(List<? extends Number> values) {
        this.data = new byte[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).byteValue();
        }
    }

    public byte func_74732_a() {
        return 7;
    }

    public byte func_230528_d__() {
        return 1;
    }

    public ByteArrayNBT func_74737_b() {
        return new ByteArrayNBT(Arrays.copyOf(data, data.length));
    }

    @Override
    public ByteNBT get(int index) {
        return ByteNBT.valueOf(data[index]);
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteArrayNBT && Arrays.equals(data, ((ByteArrayNBT) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i]).append("B");
        }
        return sb.append(']').toString();
    }
}
