// Stand-in for the host (Minecraft 1.16.5): a kind of structure (none is generated here).
package net.minecraft.world.gen.feature.structure;

public abstract class Structure<C> {
}
