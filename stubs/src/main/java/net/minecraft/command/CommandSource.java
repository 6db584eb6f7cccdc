// Stand-in for the host (Minecraft 1.16.5): who runs a command: the sender, its position, world, permission level, name, server and entity.
package net.minecraft.command;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * Keeps the values given to its constructor and only reads them back, without Minecraft's
 * silent-feedback flag or its copying with-methods.
 */
public class CommandSource {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final ICommandSource source;
    private final Vector3d pos;
    private final ServerWorld world;
    private final int permissionLevel;
    private final String name;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSource(ICommandSource source, Vector3d pos, ServerWorld world, int permissionLevel, String name, MinecraftServer server, Entity entity) {
        this.source = source;
        this.pos = pos;
        this.world = world;
        this.permissionLevel = permissionLevel;
        this.name = name;
        this.server = server;
        this.entity = entity;
    }

    /** getEntity: null for the console */
    public Entity func_197022_f() {
        return entity;
    }

    /** sendFeedback */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        // allowLogging is ignored: Minecraft, when it is true, also relays the feedback to
        // operators and the server log.
        if (source.func_195039_a()) {
            source.func_145747_a(message, Util.field_240973_b_);
        }
    }

    /** sendErrorMessage: the message in red */
    public void func_197021_a(ITextComponent message) {
        if (source.func_195040_b()) {
            source.func_145747_a(new StringTextComponent("").func_230529_a_(message).func_240699_a_(TextFormatting.RED), Util.field_240973_b_);
        }
    }

    /** hasPermissionLevel */
    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer func_197028_i() {
        return server;
    }

    /** getPos */
    public Vector3d func_197036_d() {
        return pos;
    }
}
