// Stand-in for the host (Minecraft 1.16.5): a byte tag.
package net.minecraft.nbt;

/**
 * valueOf builds a new tag on each call, while the game hands out shared cached tags.
 */
public class ByteNBT extends NumberNBT {
    private ByteNBT(byte data) {
        super(data);
    }

    public static ByteNBT valueOf(byte value) {
        return new ByteNBT(value);
    }

    public byte func_74732_a() {
        return 1;
    }

    public ByteNBT func_74737_b() {
        return this;
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
