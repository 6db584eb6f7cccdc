// Stand-in for the host (Minecraft 1.16.5): a double tag.
package net.minecraft.nbt;

/**
 * valueOf builds a new tag on each call, while the game returns one shared tag for zero.
 */
public class DoubleNBT extends NumberNBT {
    private DoubleNBT(double data) {
        super(data);
    }

    public static DoubleNBT valueOf(double value) {
        return new DoubleNBT(value);
    }

    public byte func_74732_a() {
        return 6;
    }

    public DoubleNBT func_74737_b() {
        return this;
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
