// Stand-in for the host (Minecraft 1.16.5): particles at a position. Printed: particle PARAMETERS x y z dx dy dz speed count.
package net.minecraft.network.play.server;

import java.util.Locale;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.particles.IParticleData;

public class SSpawnParticlePacket implements IPacket<INetHandler> {
    private final IParticleData particle;
    private final boolean longDistance;
    private final double x;
    private final double y;
    private final double z;
    private final float xDist;
    private final float yDist;
    private final float zDist;
    private final float maxSpeed;
    private final int count;

    public SSpawnParticlePacket(IParticleData particle, boolean longDistance, double x, double y, double z,
                                float xDist, float yDist, float zDist, float maxSpeed, int count) {
        this.particle = particle;
        this.longDistance = longDistance;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xDist = xDist;
        this.yDist = yDist;
        this.zDist = zDist;
        this.maxSpeed = maxSpeed;
        this.count = count;
    }

    /**
     * The game's packet keeps Object's toString; this stub prints its fields as one line, adding "
     * force" when longDistance is set.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "particle %s %.2f %.2f %.2f %.2f %.2f %.2f %.2f %d%s", particle.func_197555_a(),
                x, y, z, xDist, yDist, zDist, maxSpeed, count, longDistance ? " force" : "");
    }
}
