// Stand-in for the host (Pixelmon): the parties of players, by UUID, kept in memory (created when first asked for).
package com.pixelmonmod.pixelmon.api.storage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.ServerPlayerEntity;

public class StorageProxy {
    private static final Map<UUID, PlayerPartyStorage> PARTIES = new ConcurrentHashMap<>();

    public static PlayerPartyStorage getParty(ServerPlayerEntity player) {
        return getParty(player.func_110124_au());
    }

    public static PlayerPartyStorage getParty(UUID uuid) {
        return PARTIES.computeIfAbsent(uuid, PlayerPartyStorage::new);
    }
}
