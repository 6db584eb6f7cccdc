// Stand-in for the host (Minecraft 1.16.5): a block in one state (this host has no block properties).
package net.minecraft.block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    @Override
    public String toString() {
        return String.valueOf(block.getRegistryName());
    }
}
