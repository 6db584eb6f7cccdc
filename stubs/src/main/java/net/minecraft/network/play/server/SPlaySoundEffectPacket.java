// Stand-in for the host (Minecraft 1.16.5): a sound at a position. Printed: sound ID CATEGORY x y z volume pitch.
package net.minecraft.network.play.server;

import java.util.Locale;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class SPlaySoundEffectPacket implements IPacket<INetHandler> {
    private final SoundEvent sound;
    private final SoundCategory category;
    private final double x;
    private final double y;
    private final double z;
    private final float volume;
    private final float pitch;

    /**
     * Keeps exact coordinates and accepts a null sound; the host rejects null and stores
     * coordinates as whole eighths of a block.
     */
    public SPlaySoundEffectPacket(SoundEvent sound, SoundCategory category, double x, double y, double z, float volume, float pitch) {
        this.sound = sound;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "sound %s %s %.2f %.2f %.2f volume %.2f pitch %.2f",
                sound == null ? "null" : sound.func_187503_a(), category.func_187948_a(), x, y, z, volume, pitch);
    }
}
