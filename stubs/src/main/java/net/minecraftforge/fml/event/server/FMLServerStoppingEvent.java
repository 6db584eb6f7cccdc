// Stand-in for the host (Forge 1.16.5): server lifecycle event, posted on the Forge bus.
package net.minecraftforge.fml.event.server;

import net.minecraft.server.MinecraftServer;

public class FMLServerStoppingEvent extends ServerLifecycleEvent {
    public FMLServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
