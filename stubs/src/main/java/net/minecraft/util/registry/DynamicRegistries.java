// Stand-in for the host (Minecraft 1.16.5): the server's registries by registry key.
package net.minecraft.util.registry;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.serialization.Lifecycle;

import net.minecraft.util.RegistryKey;

public abstract class DynamicRegistries {
    /** func_230521_a_: the registry under this key, if present. */
    public abstract <E> Optional<MutableRegistry<E>> func_230521_a_(RegistryKey<? extends Registry<E>> key);

    /** getRegistry: the registry under this key; throws when missing. */
    public <E> MutableRegistry<E> func_243612_b(RegistryKey<? extends Registry<E>> key) {
        return this.func_230521_a_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    public static class Impl extends DynamicRegistries {
        private final Map<RegistryKey<?>, MutableRegistry<?>> registries = new ConcurrentHashMap<>();

        /** Adds an empty registry under the key (if none yet) and returns the one stored. */
        @SuppressWarnings("unchecked")
        public <E> MutableRegistry<E> create(RegistryKey<? extends Registry<E>> key) {
            return (MutableRegistry<E>) this.registries.computeIfAbsent(key, k -> new SimpleRegistry<E>(key, Lifecycle.stable()));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> Optional<MutableRegistry<E>> func_230521_a_(RegistryKey<? extends Registry<E>> key) {
            return Optional.ofNullable((MutableRegistry<E>) this.registries.get(key));
        }
    }
}
