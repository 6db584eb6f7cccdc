// Stand-in for the host (Minecraft 1.16.5): an item stack lying in a world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        // The game also gives a random yaw and upward motion here.
        this.func_70107_b(x, y, z);
        this.item = stack;
    }

    /** setPickupDelay */
    public void func_174867_a(int ticks) {
        this.pickupDelay = ticks;
    }

    @Override
    public ITextComponent func_200200_C_() {
        return this.item.func_200301_q();
    }
}
