// Stand-in for the host (Forge 1.16.5): the mod being constructed on this thread (else "minecraft").
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public class ModLoadingContext {
    private static final ThreadLocal<ModLoadingContext> CONTEXT = ThreadLocal.withInitial(ModLoadingContext::new);
    private static volatile ModContainer minecraft;

    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return CONTEXT.get();
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    public ModContainer getActiveContainer() {
        if (activeContainer != null) {
            return activeContainer;
        }
        // No active mod: a container for "minecraft" is built once, from the loading list or
        // built-in info; Forge fetches it from ModList instead.
        if (minecraft == null) {
            synchronized (ModLoadingContext.class) {
                if (minecraft == null) {
                    ModInfo info = FMLLoader.getLoadingModList().getModFileById("minecraft") == null ? null
                            : FMLLoader.getLoadingModList().getModFileById("minecraft").getMods().get(0);
                    minecraft = new ModContainer(info != null ? info : ModInfo.builtIn("minecraft", "Minecraft", "1.16.5"));
                }
            }
        }
        return minecraft;
    }

    public <T> void registerExtensionPoint(ExtensionPoint<T> point, Supplier<T> extension) {
        getActiveContainer().registerExtensionPoint(point, extension);
    }
}
