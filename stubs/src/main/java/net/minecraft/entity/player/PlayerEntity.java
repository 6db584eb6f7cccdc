// Stand-in for the host (Minecraft 1.16.5): a player: profile, inventory, player container and open container.
package net.minecraft.entity.player;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public abstract class PlayerEntity extends LivingEntity {
    public final PlayerInventory field_71071_by; // inventory
    public final PlayerContainer field_71069_bz; // container (the player's own)
    public Container field_71070_bA; // openContainer
    private final GameProfile gameProfile;
    protected boolean creative;

    public PlayerEntity(World world, GameProfile profile) {
        super(world);
        this.func_184221_a(profile.getId());
        this.gameProfile = profile;
        this.field_71071_by = new PlayerInventory(this);
        this.field_71069_bz = new PlayerContainer(this.field_71071_by, !world.func_201670_d(), this);
        this.field_71070_bA = this.field_71069_bz;
    }

    /** getGameProfile */
    public GameProfile func_146103_bH() {
        return this.gameProfile;
    }

    @Override
    public ITextComponent func_200200_C_() {
        return new StringTextComponent(this.gameProfile.getName());
    }

    /** getScoreboardName */
    public String func_195047_I_() {
        return this.gameProfile.getName();
    }

    /** isCreative */
    public boolean func_184812_l_() {
        return this.creative;
    }

    /** addItemStackToInventory: false when (part of) the stack did not fit. */
    public boolean func_191521_c(ItemStack stack) {
        return this.field_71071_by.func_70441_e(stack);
    }

    /** dropItem(stack, traceItem): throws the stack from the player's eyes; null for an empty stack. */
    @Nullable
    public ItemEntity func_71019_a(ItemStack stack, boolean traceItem) {
        return this.func_146097_a(stack, false, traceItem);
    }

    /** dropItem(stack, dropAround, traceItem) */
    @Nullable
    public ItemEntity func_146097_a(ItemStack stack, boolean dropAround, boolean traceItem) {
        if (stack.func_190926_b()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(this.field_70170_p, this.func_226277_ct_(), this.func_226278_cu_() + 1.62D - 0.3D, this.func_226281_cx_(), stack);
        entity.func_174867_a(40);
        return entity;
    }

    /** closeScreen */
    public void func_71053_j() {
        this.field_71070_bA = this.field_71069_bz;
    }
}
