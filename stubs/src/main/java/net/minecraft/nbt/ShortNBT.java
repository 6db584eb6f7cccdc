// Stand-in for the host (Minecraft 1.16.5): a short tag.
package net.minecraft.nbt;

public class ShortNBT extends NumberNBT {
    private ShortNBT(short data) {
        super(data);
    }

    public static ShortNBT valueOf(short value) {
        // A new tag on each call, where the host hands out cached tags for -128 to 1024.
        return new ShortNBT(value);
    }

    public byte func_74732_a() {
        return 2;
    }

    public ShortNBT func_74737_b() {
        return this;
    }

    @Override
    public String toString() {
        return data + "s";
    }
}
