package soltavex.shaded.aquaapi.util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Names a world by its id ("namespace:path") and finds it among the current server's worlds only
 * when asked, so it can be made and stored before the world exists or while it is unloaded.
 * The string form is the id.
 */
public class LazyWorld {
    private final ResourceLocation location;
    private RegistryKey<World> key;

    /**
     * From "namespace:path"; without a namespace, "minecraft" is used.
     */
    public LazyWorld(String location) {
        this(new ResourceLocation(location));
    }

    public LazyWorld(ResourceLocation location) {
        this.location = location;
    }

    public static LazyWorld of(String namespace, String path) {
        return new LazyWorld(new ResourceLocation(namespace, path));
    }

    public RegistryKey<World> getKey() {
        if (key == null) {
            key = RegistryKey.func_240903_a_(Registry.field_239699_ae_, location);
        }
        return key;
    }

    /**
     * The loaded world with this id on the current server, or null if there is none (or no
     * server).
     */
    public ServerWorld getWorld() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return null;
        }
        for (ServerWorld world : server.func_212370_w()) {
            if (location.equals(world.func_234923_W_().func_240901_a_())) {
                return world;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LazyWorld && ((LazyWorld) obj).location.equals(location);
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
