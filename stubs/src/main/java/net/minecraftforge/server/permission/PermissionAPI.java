// Stand-in for the host (Forge 1.16.5): an in-memory permission store. A player has a node when it was
// granted to their UUID (grant, for the runner and tests), when the node was registered with level ALL,
// or when the player is an operator (ops count as having every node).
package net.minecraftforge.server.permission;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public final class PermissionAPI {
    private static final Map<UUID, Set<String>> GRANTED = new ConcurrentHashMap<>();
    private static final Map<String, DefaultPermissionLevel> NODES = new ConcurrentHashMap<>();

    private PermissionAPI() {
    }

    public static boolean hasPermission(PlayerEntity player, String node) {
        if (player == null) {
            return false;
        }
        if (GRANTED.getOrDefault(player.func_110124_au(), Collections.emptySet()).contains(node)) {
            return true;
        }
        if (NODES.get(node) == DefaultPermissionLevel.ALL) {
            return true;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null && server.func_184103_al().func_152596_g(player.func_146103_bH());
    }

    /** Not in Forge: gives the player the node. */
    public static void grant(UUID player, String node) {
        GRANTED.computeIfAbsent(player, k -> ConcurrentHashMap.newKeySet()).add(node);
    }
}
