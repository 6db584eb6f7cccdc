/*
 * Reads world names from a ServerWorld's info and finds a loaded world of the current server by
 * its dimension id.
 */
package soltavex.shibapi.api.util;

import javax.annotation.Nullable;

import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.IServerWorldInfo;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class WorldHelper {

    public static IServerWorldInfo getIServerWorldInfo(ServerWorld world){
        // The cast throws ClassCastException if the info is not an IServerWorldInfo.
        return (IServerWorldInfo) world.func_72912_H();
    }

    public static String getWorldName(ServerWorld world){
        return getIServerWorldInfo(world).func_76065_j();
    }

    public static String getWorlds(ServerWorld world){
        // Same result as getWorldName, written with the cast inline.
        return ((IServerWorldInfo) world.func_72912_H()).func_76065_j();
    }

    /**
     * Finds a world by its dimension's id, e.g. "minecraft:the_nether"; every dimension shares the
     * save's level name.
     */
    @Nullable
    public static ServerWorld getServerWorld(String name){
        for(ServerWorld level : ServerLifecycleHooks.getCurrentServer().func_212370_w()){
            // Matching ignores case, so "MINECRAFT:THE_NETHER" finds the same world; the first
            // match wins and null means no loaded world matched.
            if(level.func_234923_W_().func_240901_a_().toString().equalsIgnoreCase(name)){
                return level;
            }
        }
        return null;
    }
}
