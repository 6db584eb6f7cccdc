// Stand-in for the host (Minecraft 1.16.5): how strongholds are spread (not modelled: no structures here).
package net.minecraft.world.gen.settings;

public class StructureSpreadSettings {
}
