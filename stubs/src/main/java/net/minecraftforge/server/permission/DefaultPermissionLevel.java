// Stand-in for the host (Forge 1.16.5): who has a permission node when nothing grants it.
package net.minecraftforge.server.permission;

public enum DefaultPermissionLevel {
    ALL, OP, NONE
}
