// Stand-in for the host (Minecraft 1.16.5): a particle with its options.
package net.minecraft.particles;

public interface IParticleData {
    /** getType */
    ParticleType<?> func_197554_b();

    /** getParameters: the particle as the /particle command writes it, e.g. "minecraft:dust 1.00 0.00 0.00 1.00". */
    String func_197555_a();
}
