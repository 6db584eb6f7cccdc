// Stand-in for the host (Forge 1.16.5): a server player without a client; packets and messages to it go nowhere.
package net.minecraftforge.common.util;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

public class FakePlayer extends ServerPlayerEntity {
    public FakePlayer(ServerWorld world, GameProfile name) {
        super(world.func_73046_m(), world, name);
        new ServerPlayNetHandler(world.func_73046_m(), this) {
            @Override
            public void func_147359_a(IPacket<?> packet) {
            }
        };
    }

    @Override
    public void func_145747_a(ITextComponent component, UUID senderUUID) {
    }
}
