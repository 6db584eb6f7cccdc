// Stand-in for the host (Minecraft 1.16.5): a long tag.
package net.minecraft.nbt;

public class LongNBT extends NumberNBT {
    private LongNBT(long data) {
        super(data);
    }

    public static LongNBT valueOf(long value) {
        // A new tag on each call, where the host hands out cached tags for -128 to 1024.
        return new LongNBT(value);
    }

    public byte func_74732_a() {
        return 4;
    }

    public LongNBT func_74737_b() {
        return this;
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
