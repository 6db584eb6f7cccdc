// Stand-in for the host (Minecraft 1.16.5): an array of long values as one tag.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

public class LongArrayNBT extends CollectionNBT<LongNBT> {
    private long[] data;

    public LongArrayNBT(long[] data) {
        this.data = data;
    }

    /**
     * Takes a list of any Number type and narrows each value with longValue, where the host's
     * constructor takes only a List<Long>.
     */
    public LongArrayNBT(List<? extends Number> values) {
        this.data = new long[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).longValue();
        }
    }

    public byte func_74732_a() {
        return 12;
    }

    public byte func_230528_d__() {
        return 4;
    }

    public LongArrayNBT func_74737_b() {
        return new LongArrayNBT(Arrays.copyOf(data, data.length));
    }

    @Override
    public LongNBT get(int index) {
        return LongNBT.valueOf(data[index]);
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayNBT && Arrays.equals(data, ((LongArrayNBT) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i]).append("L");
        }
        return sb.append(']').toString();
    }
}
