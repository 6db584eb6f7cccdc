// Stand-in for the host (Minecraft 1.16.5): the particle types this host knows.
package net.minecraft.particles;

public class ParticleTypes {
    public static final ParticleType<BlockParticleData> field_197611_d = make("block");   // BLOCK
    public static final ParticleType<RedstoneParticleData> field_197619_l = make("dust"); // DUST

    private static <T extends IParticleData> ParticleType<T> make(String name) {
        ParticleType<T> type = new ParticleType<>(false);
        type.setRegistryName(name);
        return type;
    }
}
