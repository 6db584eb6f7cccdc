// Stand-in for the host (Minecraft 1.16.5): biome lookup helper; here only the seed hashing.
package net.minecraft.world.biome;

import com.google.common.hash.Hashing;

public class BiomeManager {
    /** getHashedSeed: the first 8 bytes of the SHA-256 of the seed. */
    public static long func_235200_a_(long seed) {
        return Hashing.sha256().hashLong(seed).asLong();
    }
}
