// Stand-in for the host (Pixelmon): sends Pixelmon's packets to a player through the player's connection.
package com.pixelmonmod.pixelmon.api.util.helpers;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;

public class NetworkHelper {

    public static void sendPacket(IPacket<?> packet, ServerPlayerEntity player) {
        player.field_71135_a.func_147359_a(packet);
    }
}
