// Stand-in for the host (Forge 1.16.5): a registry kept in insertion order. The vanilla holder classes that register
// the built-in entries (e.g. net.minecraft.item.Items) are initialised on first read.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    @Nullable
    private final ResourceLocation defaultKey;
    private final String[] holderClasses;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private volatile boolean holdersLoaded;

    public ForgeRegistry(ResourceLocation name, @Nullable ResourceLocation defaultKey, String... holderClasses) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.holderClasses = holderClasses;
    }

    private void loadHolders() {
        if (this.holdersLoaded) {
            return;
        }
        for (String holder : this.holderClasses) {
            try {
                Class.forName(holder, true, ForgeRegistry.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // that holder is not on the class path: its entries are simply absent
            }
        }
        this.holdersLoaded = true;
    }

    @Override
    public synchronized void register(V value) {
        ResourceLocation key = value.getRegistryName();
        if (key == null) {
            throw new IllegalArgumentException("Can't use a null-name for the registry, object " + value);
        }
        V old = this.entries.get(key);
        // Registering the same object twice under its name passes silently in this stub, where
        // Forge logs a warning, and nothing here rejects entries added after the registry is
        // locked, which Forge refuses as added too late.
        if (old != null && old != value) {
            throw new IllegalArgumentException("The name " + key + " has been registered twice, for " + old + " and " + value);
        }
        this.entries.put(key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        loadHolders();
        synchronized (this) {
            return this.entries.containsKey(key);
        }
    }

    @Nullable
    @Override
    public V getValue(ResourceLocation key) {
        loadHolders();
        synchronized (this) {
            V value = key == null ? null : this.entries.get(key);
            if (value == null && this.defaultKey != null) {
                value = this.entries.get(this.defaultKey);
            }
            return value;
        }
    }

    @Nullable
    @Override
    public ResourceLocation getKey(V value) {
        loadHolders();
        synchronized (this) {
            ResourceLocation key = value == null ? null : value.getRegistryName();
            if (key != null && this.entries.get(key) == value) {
                return key;
            }
            return this.defaultKey;
        }
    }

    private Collection<V> getValues() {
        loadHolders();
        synchronized (this) {
            return Collections.unmodifiableList(new ArrayList<>(this.entries.values()));
        }
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + this.name + "]";
    }
}
