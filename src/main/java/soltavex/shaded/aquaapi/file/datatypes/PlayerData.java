package soltavex.shaded.aquaapi.file.datatypes;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Data kept per player: the UUID is the player's, the name the player's name. An instance is made
 * on a player's first join through a public constructor taking the ServerPlayerEntity, and the
 * public onLogin/onLogout methods are called on every join and leave.
 */
public interface PlayerData extends NamedData {

    default void onLogin(ServerPlayerEntity player) {
    }

    default void onLogout(ServerPlayerEntity player) {
    }

    /**
     * Files are named after the UUID, so Flatfile finds "<uuid>.json" on a lookup by UUID.
     */
    @Override
    default String getUniqueName() {
        return getUUID().toString();
    }

    /**
     * The online player with this UUID, or null when that player is not online.
     */
    default ServerPlayerEntity getPlayerEntity() {
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(getUUID());
    }
}
