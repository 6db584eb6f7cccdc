// Stand-in for the host (Minecraft 1.16.5): a float tag.
package net.minecraft.nbt;

public class FloatNBT extends NumberNBT {
    private final float data;

    private FloatNBT(float data) {
        this.data = data;
    }

    public static FloatNBT valueOf(float value) {
        return new FloatNBT(value);
    }

    public byte func_74732_a() {
        return 5;
    }

    public FloatNBT func_74737_b() {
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
        return o instanceof FloatNBT && ((FloatNBT) o).data == data;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
