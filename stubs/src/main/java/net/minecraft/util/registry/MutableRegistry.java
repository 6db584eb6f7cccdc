// Stand-in for the host (Minecraft 1.16.5): a registry that values can be added to.
package net.minecraft.util.registry;

import com.mojang.serialization.Lifecycle;

import net.minecraft.util.RegistryKey;

public abstract class MutableRegistry<T> extends Registry<T> {
    protected MutableRegistry(RegistryKey<? extends Registry<T>> registryKey) {
        super(registryKey);
    }

    /** register at a given id */
    public abstract <V extends T> V func_218382_a(int id, RegistryKey<T> key, V value, Lifecycle lifecycle);

    /** register: adds (or replaces) the value under the key and returns it. */
    public abstract <V extends T> V func_218381_a(RegistryKey<T> key, V value, Lifecycle lifecycle);
}
