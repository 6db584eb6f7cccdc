/*
 * Holds a world and a point with a facing in final fields, handed out through getters. Keeping the
 * world as a LazyWorld lets a Position be built, stored and compared while that world is not
 * loaded.
 */
package soltavex.shaded.aquaapi.util;

import java.util.Objects;

/**
 * A place in a world: the world, x, y and z, and the facing (yaw and pitch, 0 unless given).
 * Immutable.
 */
public class Position {
    private final LazyWorld world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    protected Position(LazyWorld world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public static Position of(LazyWorld world, double x, double y, double z) {
        return new Position(world, x, y, z, 0f, 0f);
    }

    public static Position of(LazyWorld world, double x, double y, double z, float yaw, float pitch) {
        return new Position(world, x, y, z, yaw, pitch);
    }

    public LazyWorld getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Position)) return false;
        Position other = (Position) obj;
        // Worlds match by id through LazyWorld.equals, and Objects.equals also lets two positions
        // with a null world be equal.
        return Objects.equals(world, other.world) && x == other.x && y == other.y && z == other.z
                && yaw == other.yaw && pitch == other.pitch;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        // Space-separated world id, x, y, z, yaw and pitch: Position.of(LazyWorld.of("minecraft",
        // "overworld"), 1, 64, -2.5) prints "minecraft:overworld 1.0 64.0 -2.5 0.0 0.0".
        return world + " " + x + " " + y + " " + z + " " + yaw + " " + pitch;
    }
}
