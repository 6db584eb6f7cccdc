// Stand-in for the host (Forge 1.16.5): server lifecycle event, posted on the Forge bus.
package net.minecraftforge.fml.event.server;

import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent extends ServerLifecycleEvent {
    public FMLServerStartingEvent(MinecraftServer server) {
        super(server);
    }
}
