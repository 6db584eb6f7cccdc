// Stand-in for the host (Forge 1.16.5): one loaded mod: its info, its own mod event bus, its extensions.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public class ModContainer {
    private final ModInfo modInfo;
    private final IEventBus eventBus = BusBuilder.builder().build();
    private final Map<ExtensionPoint<?>, Supplier<?>> extensionPoints = new ConcurrentHashMap<>();

    public ModContainer(ModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public String getModId() {
        return modInfo.getModId();
    }

    public String getNamespace() {
        return modInfo.getModId();
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /**
     * Only stores the supplier; Forge's container also returns it through getCustomExtension,
     * which this stub lacks.
     */
    public <T> void registerExtensionPoint(ExtensionPoint<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }
}
