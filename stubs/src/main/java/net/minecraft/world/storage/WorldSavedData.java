// Stand-in for the host (Minecraft 1.16.5): a named piece of per-world saved data (kept in memory here).
package net.minecraft.world.storage;

public abstract class WorldSavedData {
    private final String name;

    public WorldSavedData(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
