// Stand-in for the host (Minecraft 1.16.5): an entity in a world: id, UUID, position, world; a command source that ignores messages.
package net.minecraft.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.command.CommandSource;
import net.minecraft.command.ICommandSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public abstract class Entity implements ICommandSource {
    private static final AtomicInteger NEXT_ENTITY_ID = new AtomicInteger();

    private int entityId = NEXT_ENTITY_ID.incrementAndGet();
    public World field_70170_p; // world
    protected UUID field_96093_i = UUID.randomUUID(); // entityUniqueID
    private Vector3d positionVec = Vector3d.field_186680_a;

    /**
     * Takes only a world; the game's constructor also takes the entity type.
     */
    public Entity(World world) {
        this.field_70170_p = world;
    }

    /** getEntityId */
    public int func_145782_y() {
        return this.entityId;
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return this.field_96093_i;
    }

    /** setUniqueId */
    public void func_184221_a(UUID uuid) {
        this.field_96093_i = uuid;
    }

    /** getServer */
    @Nullable
    public MinecraftServer func_184102_h() {
        return this.field_70170_p.func_73046_m();
    }

    /** setPosition */
    public void func_70107_b(double x, double y, double z) {
        // Only stores the vector; the game also moves the bounding box to the new position.
        this.positionVec = new Vector3d(x, y, z);
    }

    /** getPositionVec */
    public final Vector3d func_213303_ch() {
        return this.positionVec;
    }

    /** getPosX / getPosY / getPosZ */
    public final double func_226277_ct_() {
        return this.positionVec.field_72450_a;
    }

    public final double func_226278_cu_() {
        return this.positionVec.field_72448_b;
    }

    public final double func_226281_cx_() {
        return this.positionVec.field_72449_c;
    }

    /** getName */
    public ITextComponent func_200200_C_() {
        // Gives the class's simple name; the game returns the custom name if one is set, else the
        // entity type's name.
        return new StringTextComponent(this.getClass().getSimpleName());
    }

    /** getPermissionLevel */
    protected int func_184840_I() {
        return 0;
    }

    /** getCommandSource: the entity as a command source at its position and permission level. */
    public CommandSource func_195051_bN() {
        ServerWorld world = this.field_70170_p instanceof ServerWorld ? (ServerWorld) this.field_70170_p : null;
        return new CommandSource(this, this.func_213303_ch(), world, this.func_184840_I(), this.func_200200_C_().getString(),
                this.func_184102_h(), this);
    }

    /** sendMessage: entities other than players ignore messages. */
    @Override
    public void func_145747_a(ITextComponent component, UUID senderUUID) {
    }

    /** shouldReceiveFeedback */
    @Override
    public boolean func_195039_a() {
        return false;
    }

    /** shouldReceiveErrors */
    @Override
    public boolean func_195040_b() {
        return false;
    }

    /** allowLogging */
    @Override
    public boolean func_195041_r_() {
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]", this.getClass().getSimpleName(), this.func_200200_C_().getString(),
                this.entityId, this.field_70170_p == null ? "~NULL~" : this.field_70170_p.toString(), this.func_226277_ct_(), this.func_226278_cu_(),
                this.func_226281_cx_());
    }
}
