// Stand-in for the host (Minecraft 1.16.5): a float tag.
package net.minecraft.nbt;

/**
 * valueOf builds a new tag on each call, while the game returns one shared tag for zero.
 */
public class FloatNBT extends NumberNBT {
    private FloatNBT(float data) {
        super(data);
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

    @Override
    public String toString() {
        return data + "f";
    }
}
