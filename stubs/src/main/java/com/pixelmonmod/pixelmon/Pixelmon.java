// Stand-in for the host (Pixelmon): the mod class FML constructs for "pixelmon". It registers the Pixelmon
// items and, as Pixelmon loads a player's storage at login, gives each player who logs in a party and a bank account.
package com.pixelmonmod.pixelmon;

import com.pixelmonmod.pixelmon.api.economy.BankAccountProxy;
import com.pixelmonmod.pixelmon.api.registries.PixelmonItems;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.util.UUID;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(Pixelmon.MODID)
public class Pixelmon {
    public static final String MODID = "pixelmon";

    public Pixelmon() {
        PixelmonItems.bootstrap();
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        UUID uuid = event.getPlayer().func_110124_au();
        StorageProxy.getParty(uuid);
        BankAccountProxy.getOrCreate(uuid);
    }
}
