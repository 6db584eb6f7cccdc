// Stand-in for the host (Minecraft 1.16.5): a coloured dust particle (colour components 0..1, and a scale).
package net.minecraft.particles;

import java.util.Locale;

public class RedstoneParticleData implements IParticleData {
    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public RedstoneParticleData(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = Math.max(0.01F, Math.min(alpha, 4.0F));
    }

    public ParticleType<RedstoneParticleData> func_197554_b() {
        return ParticleTypes.field_197619_l;
    }

    public String func_197555_a() {
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f", func_197554_b().getRegistryName(), red, green, blue, alpha);
    }
}
