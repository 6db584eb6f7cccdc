// Stand-in for the host (Minecraft 1.16.5): base of the numeric tags, holding the value.
package net.minecraft.nbt;

public abstract class NumberNBT implements INBT {
    protected final Number data;

    protected NumberNBT(Number data) {
        this.data = data;
    }

    public int func_150287_d() {
        return data.intValue();
    }

    public byte func_150290_f() {
        return data.byteValue();
    }

    public Number func_209908_j() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumberNBT) o).data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }
}
