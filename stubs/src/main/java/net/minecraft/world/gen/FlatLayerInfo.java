// Stand-in for the host (Minecraft 1.16.5): one layer of a flat world (a block, this many blocks thick).
package net.minecraft.world.gen;

import net.minecraft.block.Block;

public class FlatLayerInfo {
    private final int layerCount;
    private final Block block;

    public FlatLayerInfo(int layerCount, Block block) {
        this.layerCount = layerCount;
        this.block = block;
    }
}
