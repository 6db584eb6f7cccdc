// Stand-in for the host (Minecraft 1.16.5): a chunk column position, packed into a long as x | z << 32.
package net.minecraft.util.math;

public class ChunkPos {
    public final int field_77276_a; // x
    public final int field_77275_b; // z

    public ChunkPos(int x, int z) {
        this.field_77276_a = x;
        this.field_77275_b = z;
    }

    public ChunkPos(long packed) {
        this((int) packed, (int) (packed >> 32));
    }

    /** asLong(x, z) */
    public static long func_77272_a(int x, int z) {
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }

    /** asLong */
    public long func_201841_a() {
        return func_77272_a(this.field_77276_a, this.field_77275_b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChunkPos)) return false;
        ChunkPos p = (ChunkPos) o;
        return field_77276_a == p.field_77276_a && field_77275_b == p.field_77275_b;
    }

    @Override
    public int hashCode() {
        // Hashes the packed long, so hash values differ from Minecraft's ChunkPos, though equality
        // matches.
        return Long.hashCode(func_201841_a());
    }

    @Override
    public String toString() {
        return "[" + field_77276_a + ", " + field_77275_b + "]";
    }
}
