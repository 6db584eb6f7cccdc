/*
 * Server-side helpers that each send one particle of a fixed kind at a position, with every
 * remaining argument zero.
 */
package soltavex.shibapi.api.util;

import net.minecraft.block.BlockState;
import net.minecraft.particles.BlockParticleData;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.world.server.ServerWorld;

public class ParticleHelper {

    public static void spawnRedstoneParticle(ServerWorld world, double posX, double posY, double posZ, double r, double g, double b){
        // The colour components are narrowed to float, and the fourth RedstoneParticleData
        // argument is fixed at 1.0F.
        world.func_195598_a(new RedstoneParticleData((float) r, (float) g, (float) b, 1.0F), posX, posY, posZ, 0, 0, 0, 0, 0);
    }

    public static void spawnBlockParticles(ServerWorld world, double posX, double posY, double posZ, BlockState blockState){
        world.func_195598_a(new BlockParticleData(ParticleTypes.field_197611_d, blockState), posX, posY, posZ, 0,0, 0, 0, 0);
    }
}
