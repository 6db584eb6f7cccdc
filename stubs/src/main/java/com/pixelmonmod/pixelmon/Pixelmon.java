// Stand-in for the host (Pixelmon): the mod class FML constructs for "pixelmon". It registers the Pixelmon
// items and the container types of its block screens (pixelmon:cooking_pot ..., no server menu here) and, as
// Pixelmon loads a player's storage at login, gives each player who logs in a party and a bank account.
package com.pixelmonmod.pixelmon;

import com.pixelmonmod.pixelmon.api.economy.BankAccountProxy;
import com.pixelmonmod.pixelmon.api.registries.PixelmonItems;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.util.UUID;

import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod(Pixelmon.MODID)
public class Pixelmon {
    public static final String MODID = "pixelmon";

    public Pixelmon() {
        PixelmonItems.bootstrap();
        for (String name : new String[] {"cooking_pot", "infuser", "washing_machine", "poke_bag", "day_care"}) {
            ForgeRegistries.CONTAINERS.register(new ContainerType<Container>(null).setRegistryName(MODID, name));
        }
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        UUID uuid = event.getPlayer().func_110124_au();
        StorageProxy.getParty(uuid);
        BankAccountProxy.getOrCreate(uuid);
    }
}
