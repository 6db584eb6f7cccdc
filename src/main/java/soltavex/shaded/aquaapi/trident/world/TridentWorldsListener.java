package soltavex.shaded.aquaapi.trident.world;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerAboutToStartEvent;

/**
 * Subscribed on the Forge bus for the mod id it is shaded into, so the handler must stay static.
 */
@Mod.EventBusSubscriber(modid = "shibapi", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TridentWorldsListener
{

    @SubscribeEvent
    public static void onServerStart(FMLServerAboutToStartEvent event)
    {
        TridentWorlds.get().getWorlds().values().forEach(world -> world.loadImmediate(world.initialize()));
        TridentWorlds.setInitialized();
    }

}
