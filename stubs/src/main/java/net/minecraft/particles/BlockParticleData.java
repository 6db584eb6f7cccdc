// Stand-in for the host (Minecraft 1.16.5): a particle showing a block.
package net.minecraft.particles;

import net.minecraft.block.BlockState;

public class BlockParticleData implements IParticleData {
    private final ParticleType<BlockParticleData> particleType;
    private final BlockState blockState;

    public BlockParticleData(ParticleType<BlockParticleData> particleType, BlockState blockState) {
        this.particleType = particleType;
        this.blockState = blockState;
    }

    public ParticleType<BlockParticleData> func_197554_b() {
        return particleType;
    }

    /**
     * The game uses BlockStateParser here; this stub, the state's toString.
     */
    public String func_197555_a() {
        return particleType.getRegistryName() + " " + blockState;
    }
}
