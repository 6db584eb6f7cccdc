// Stand-in for the host (Minecraft 1.16.5): a long tag.
package net.minecraft.nbt;

public class LongNBT extends NumberNBT {
    private final long data;

    private LongNBT(long data) {
        this.data = data;
    }

    public static LongNBT valueOf(long value) {
        return new LongNBT(value);
    }

    public byte func_74732_a() {
        return 4;
    }

    public LongNBT func_74737_b() {
        return this;
    }

    public long func_150291_c() {
        return (long) data;
    }

    public int func_150287_d() {
        return (int) data;
    }

    public short func_150289_e() {
        return (short) data;
    }

    public byte func_150290_f() {
        return (byte) data;
    }

    public double func_150286_g() {
        return (double) data;
    }

    public float func_150288_h() {
        return (float) data;
    }

    public Number func_209908_j() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongNBT && ((LongNBT) o).data == data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
