// Stand-in for the host (Minecraft 1.16.5): a registry kept in maps, ids given in registration order.
package net.minecraft.util.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import com.mojang.serialization.Lifecycle;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;

public class SimpleRegistry<T> extends MutableRegistry<T> {
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private final Map<ResourceLocation, T> byLocation = new HashMap<>();
    private final Map<RegistryKey<T>, T> byKey = new HashMap<>();
    private final Map<T, RegistryKey<T>> keys = new IdentityHashMap<>();

    /**
     * The lifecycle is ignored here and in both register methods, unlike Minecraft, which tracks
     * it.
     */
    public SimpleRegistry(RegistryKey<? extends Registry<T>> registryKey, Lifecycle lifecycle) {
        super(registryKey);
    }

    @Override
    public synchronized <V extends T> V func_218382_a(int id, RegistryKey<T> key, V value, Lifecycle lifecycle) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        T old = this.byKey.get(key);
        if (old != null) {
            this.ids.remove(old);
            this.keys.remove(old);
        }
        while (this.byId.size() <= id) {
            this.byId.add(null);
        }
        this.byId.set(id, value);
        this.ids.put(value, id);
        this.byKey.put(key, value);
        this.byLocation.put(key.func_240901_a_(), value);
        this.keys.put(value, key);
        return value;
    }

    @Override
    public synchronized <V extends T> V func_218381_a(RegistryKey<T> key, V value, Lifecycle lifecycle) {
        T old = this.byKey.get(key);
        // Re-registering a key reuses its id; Minecraft's register always takes the next free id.
        int id = old != null ? this.ids.get(old) : this.byId.size();
        return this.func_218382_a(id, key, value, lifecycle);
    }

    @Nullable
    @Override
    public synchronized T func_230516_a_(@Nullable RegistryKey<T> key) {
        return key == null ? null : this.byKey.get(key);
    }

    @Override
    public synchronized int func_148757_b(@Nullable T value) {
        Integer id = value == null ? null : this.ids.get(value);
        return id == null ? -1 : id;
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return this.byId.stream().filter(Objects::nonNull).collect(Collectors.toList()).iterator();
    }
}
