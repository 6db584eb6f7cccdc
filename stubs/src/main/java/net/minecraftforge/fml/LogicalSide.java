// Stand-in for the host (Forge 1.16.5): the logical side an event runs on.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;
}
