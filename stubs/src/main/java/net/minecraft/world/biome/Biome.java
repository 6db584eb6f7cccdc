// Stand-in for the host (Minecraft 1.16.5): a biome, known by its registry key (its climate is not modelled here).
package net.minecraft.world.biome;

public final class Biome {
}
