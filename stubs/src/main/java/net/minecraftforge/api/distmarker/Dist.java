// Stand-in for the host (Forge 1.16.5): the physical side; this host is a dedicated server.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;
}
