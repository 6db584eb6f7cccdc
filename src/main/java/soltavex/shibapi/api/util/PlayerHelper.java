/*
 * Player utilities that work through the current server from ServerLifecycleHooks: handing over
 * items, picking a random online player and sending sound packets to one or all players. The
 * server-wide methods only make sense while a server is running.
 */
package soltavex.shibapi.api.util;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPlaySoundEffectPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class PlayerHelper {

    public static void giveItem(ServerPlayerEntity player, ItemStack itemStack){
        // When func_191521_c returns false, the stack goes to func_71019_a with true as a
        // fallback.
        if (!player.func_191521_c(itemStack)) {
            player.func_71019_a(itemStack, true);
        }
    }

    /**
     * Same steps for any PlayerEntity; a call whose static type is ServerPlayerEntity picks the
     * overload above at compile time.
     */
    public static void giveItem(PlayerEntity player, ItemStack itemStack){
        if (!player.func_191521_c(itemStack)) {
            player.func_71019_a(itemStack, true);
        }
    }

    /**
     * Behaviour on an empty list comes from RandomHelper.
     */
    public static ServerPlayerEntity getRandomPlayer(){
        return RandomHelper.getRandomElementFromCollection(ServerLifecycleHooks.getCurrentServer().func_184103_al().func_181057_v());
    }

    /**
     * For each online player, the sound is sent as a packet on that player's field alone, at the
     * player's position raised 1.0 on y with category MASTER.
     */
    public static void playSoundToAll(SoundEvent sound, float volume, float pitch){
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        for(ServerPlayerEntity playerEntity : server.func_184103_al().func_181057_v()) {
            SPlaySoundEffectPacket packet = new SPlaySoundEffectPacket(sound, SoundCategory.MASTER, playerEntity.func_226277_ct_(), playerEntity.func_226278_cu_() + 1.0, playerEntity.func_226281_cx_(), volume, pitch);
            playerEntity.field_71135_a.func_147359_a(packet);
        }
    }

    public static void playSoundTo(ServerPlayerEntity player, SoundEvent sound, float volume, float pitch) {
        // Same packet as playSoundToAll, built and sent for this one player only.
        SPlaySoundEffectPacket packet = new SPlaySoundEffectPacket(sound, SoundCategory.MASTER, player.func_226277_ct_(), player.func_226278_cu_() + 1.0, player.func_226281_cx_(), volume, pitch);
        player.field_71135_a.func_147359_a(packet);
    }
}
