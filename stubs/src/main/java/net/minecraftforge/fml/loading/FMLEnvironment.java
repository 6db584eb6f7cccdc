// Stand-in for the host (Forge 1.16.5): the physical side this host runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.DEDICATED_SERVER;
    public static final boolean production = true;
}
