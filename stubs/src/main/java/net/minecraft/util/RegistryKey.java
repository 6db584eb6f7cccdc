// Stand-in for the host (Minecraft 1.16.5): a key naming an entry (location) inside a registry (registryName).
package net.minecraft.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.registry.Registry;

public class RegistryKey<T> implements Comparable<RegistryKey<?>> {
    private static final Map<String, RegistryKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /** getOrCreateKey: the key of an entry of the given registry. */
    public static <T> RegistryKey<T> func_240903_a_(RegistryKey<? extends Registry<T>> registry, ResourceLocation location) {
        return create(registry.location, location);
    }

    /** getOrCreateRootKey: the key of a registry itself. */
    public static <T> RegistryKey<Registry<T>> func_240904_a_(ResourceLocation location) {
        return create(new ResourceLocation("minecraft", "root"), location);
    }

    @SuppressWarnings("unchecked")
    private static <T> RegistryKey<T> create(ResourceLocation registryName, ResourceLocation location) {
        String id = (registryName + ":" + location).intern();
        return (RegistryKey<T>) KEYS.computeIfAbsent(id, k -> new RegistryKey<>(registryName, location));
    }

    /** getLocation */
    public ResourceLocation func_240901_a_() {
        return this.location;
    }

    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    @Override
    public int compareTo(RegistryKey<?> other) {
        int i = this.registryName.compareTo(other.registryName);
        return i != 0 ? i : this.location.compareTo(other.location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.registryName + " / " + this.location + ']';
    }
}
