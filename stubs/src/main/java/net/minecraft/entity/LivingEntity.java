// Stand-in for the host (Minecraft 1.16.5): a living entity (health only).
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(World world) {
        super(world);
    }

}
