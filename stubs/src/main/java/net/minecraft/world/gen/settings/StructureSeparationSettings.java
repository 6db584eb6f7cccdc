// Stand-in for the host (Minecraft 1.16.5): spacing of one structure (not modelled: no structures here).
package net.minecraft.world.gen.settings;

public class StructureSeparationSettings {
}
