// Stand-in for the host (Minecraft 1.16.5): a connected player. Messages print as "[chat NAME] text"; packets go
// through field_71135_a; container changes are sent to the player as SWindowItemsPacket/SSetSlotPacket.
package net.minecraft.entity.player;

import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.network.play.server.SCloseWindowPacket;
import net.minecraft.network.play.server.SSetSlotPacket;
import net.minecraft.network.play.server.SWindowItemsPacket;
import net.minecraft.network.play.server.SWindowPropertyPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentPrinter;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayerEntity extends PlayerEntity implements IContainerListener {
    public ServerPlayNetHandler field_71135_a; // connection
    public final MinecraftServer field_71133_b; // server
    public int field_71139_cq; // currentWindowId
    public boolean field_71137_h; // isChangingQuantityOnly

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile) {
        super(world, profile);
        this.field_71133_b = server;
    }

    /** getServerWorld */
    public ServerWorld func_71121_q() {
        return (ServerWorld) this.field_70170_p;
    }

    @Override
    protected int func_184840_I() {
        return this.field_71133_b.func_211833_a(this.func_146103_bH());
    }

    /** sendMessage: prints "[chat NAME] text". */
    @Override
    public void func_145747_a(ITextComponent component, UUID senderUUID) {
        MinecraftServer.print("[chat " + this.func_195047_I_() + "] " + TextComponentPrinter.render(component));
    }

    @Override
    public boolean func_195039_a() {
        return true;
    }

    @Override
    public boolean func_195040_b() {
        return true;
    }

    @Override
    public boolean func_195041_r_() {
        return true;
    }

    /** addSelfToInternalCraftingInventory: listen to the player's own container (done at login). */
    public void func_71116_b() {
        this.field_71069_bz.func_75132_a(this);
    }

    /** getNextWindowId: 1..100, cycling. */
    public void func_71117_bO() {
        this.field_71139_cq = this.field_71139_cq % 100 + 1;
    }

    /** closeScreen: tells the client to close the window, then closes the container on the server. */
    @Override
    public void func_71053_j() {
        this.field_71135_a.func_147359_a(new SCloseWindowPacket(this.field_71070_bA.field_75152_c));
        this.func_71128_l();
    }

    /** closeContainer: the open container is closed (Forge's PlayerContainerEvent.Close posted) and the player's own one is back. */
    public void func_71128_l() {
        this.field_71070_bA.func_75134_a(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, this.field_71070_bA));
        this.field_71070_bA = this.field_71069_bz;
    }

    /** tick: sends the open container's changes; closes it when the player may no longer use it. */
    public void func_70071_h_() {
        this.field_71070_bA.func_75142_b();
        if (!this.field_71070_bA.func_75145_c(this)) {
            this.func_71053_j();
            this.field_71070_bA = this.field_71069_bz;
        }
    }

    /** sendContainerToPlayer */
    public void func_71120_a(Container container) {
        this.func_71110_a(container, container.func_75138_a());
    }

    /** sendAllContents (IContainerListener) */
    @Override
    public void func_71110_a(Container container, NonNullList<ItemStack> items) {
        this.field_71135_a.func_147359_a(new SWindowItemsPacket(container.field_75152_c, items));
        this.field_71135_a.func_147359_a(new SSetSlotPacket(-1, -1, this.field_71071_by.func_70445_o()));
    }

    /** sendSlotContents (IContainerListener) */
    @Override
    public void func_71111_a(Container container, int slot, ItemStack stack) {
        if (!this.field_71137_h) {
            this.field_71135_a.func_147359_a(new SSetSlotPacket(container.field_75152_c, slot, stack));
        }
    }

    /** sendWindowProperty (IContainerListener) */
    @Override
    public void func_71112_a(Container container, int property, int value) {
        this.field_71135_a.func_147359_a(new SWindowPropertyPacket(container.field_75152_c, property, value));
    }

    /** dropItem(stack, dropAround, traceItem): the thrown item is added to the world. */
    @Nullable
    @Override
    public ItemEntity func_146097_a(ItemStack stack, boolean dropAround, boolean traceItem) {
        ItemEntity entity = super.func_146097_a(stack, dropAround, traceItem);
        if (entity != null) {
            this.field_70170_p.func_217376_c(entity);
        }
        return entity;
    }
}
