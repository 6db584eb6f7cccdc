/*
 * Holds the configured TridentWorld entries keyed by each world's toString, and is loaded through
 * AquaConfig under "atlantis". A static flag, set once the server starts, decides whether addWorld
 * only records a world or also initializes, loads and saves it at once.
 */
package soltavex.shaded.aquaapi.trident.world;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;

public class TridentWorlds implements Configuration
{
    /**
     * Static, so every instance shares it; this class only ever sets it to true.
     */
    private static final transient AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    private Map<String, TridentWorld> worlds = Maps.newHashMap();

    /**
     * Before initialization this only records a "test" world.
     */
    public TridentWorlds()
    {
        this("test");
    }

    public TridentWorlds(String key)
    {
        addWorld(new TridentWorld(key));
    }

    public void addWorld(TridentWorld world)
    {
        // A world with the same string replaces the earlier entry.
        this.worlds.put(world.toString(), world);
        // After the server start has attached the stored worlds, a new one is attached at once.
        if (isInitialized())
        {
            world.loadImmediate(world.initialize());
            this.save();
        }
    }

    public Optional<TridentWorld> getWorld(String id)
    {
        return Optional.ofNullable(this.worlds.get(id));
    }

    public Map<String, TridentWorld> getWorlds()
    {
        return worlds;
    }

    public void setWorlds(Map<String, TridentWorld> worlds)
    {
        this.worlds = worlds;
    }

    public static boolean isInitialized()
    {
        return INITIALIZED.get();
    }

    public static void setInitialized()
    {
        INITIALIZED.set(true);
    }

    public static TridentWorlds get()
    {
        return AquaConfig.get("atlantis", TridentWorlds.class);
    }

}
