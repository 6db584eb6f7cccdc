// Stand-in for the host (Minecraft 1.16.5): an int tag.
package net.minecraft.nbt;

/**
 * valueOf builds a new tag on each call, while the game shares cached tags for small values.
 */
public class IntNBT extends NumberNBT {
    private IntNBT(int data) {
        super(data);
    }

    public static IntNBT valueOf(int value) {
        return new IntNBT(value);
    }

    public byte func_74732_a() {
        return 3;
    }

    public IntNBT func_74737_b() {
        return this;
    }

    @Override
    public String toString() {
        return data + "";
    }
}
