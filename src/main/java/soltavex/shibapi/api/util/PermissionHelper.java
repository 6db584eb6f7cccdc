/*
 * Permission checks for players and command sources. A player passes when PermissionAPI grants the
 * node or isOp holds, and a source without a player entity always passes.
 */
package soltavex.shibapi.api.util;

import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.server.permission.PermissionAPI;

public class PermissionHelper {

    public static UUID RIBCHOP = UUID.fromString("00000000-0000-4000-8000-000000000001");

    public static boolean isOp(ServerPlayerEntity player){
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_152596_g(player.func_146103_bH());
    }

    public static boolean hasPermission(ServerPlayerEntity player, String permission) {
        // The || short-circuits, so isOp is only consulted when PermissionAPI denies.
        return PermissionAPI.hasPermission(player, permission) || isOp(player);
    }

    public static boolean hasPermission(CommandSource source, String permission) {
        // instanceof is false for a null entity too, so such sources reach return true.
        if (source.func_197022_f() instanceof ServerPlayerEntity) {
            return hasPermission((ServerPlayerEntity) source.func_197022_f(), permission);
        }
        return true;
    }

    public static boolean isMe(CommandSource source){
        // The null check covers sources with no entity; only an entity whose func_110124_au equals
        // RIBCHOP gives true.
        return source.func_197022_f() != null && source.func_197022_f().func_110124_au().equals(RIBCHOP);
    }
}
