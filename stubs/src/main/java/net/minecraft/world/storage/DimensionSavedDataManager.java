// Stand-in for the host (Minecraft 1.16.5): a world's saved data by name (in memory: nothing is on disk here).
package net.minecraft.world.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class DimensionSavedDataManager {
    private final Map<String, WorldSavedData> savedDatum = new ConcurrentHashMap<>();

    /** get: the data stored under the name, or null when there is none. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215753_b(Supplier<T> defaultSupplier, String name) {
        return (T) this.savedDatum.get(name);
    }

}
