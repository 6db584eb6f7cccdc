package soltavex.shaded.aquaapi.util;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.server.permission.PermissionAPI;

/**
 * Permission checks through Forge's permission API.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(ServerPlayerEntity player, String node) {
        return PermissionAPI.hasPermission(player, node);
    }

    /**
     * A player source is checked as that player. Any other source (the server console, for one)
     * passes when it holds the highest permission level, 4.
     */
    public static boolean hasPermission(CommandSource source, String node) {
        if (source.func_197022_f() instanceof ServerPlayerEntity) {
            return hasPermission((ServerPlayerEntity) source.func_197022_f(), node);
        }
        return source.func_197034_c(4);
    }
}
