// Stand-in for the host (Forge 1.16.5): one [[mods]] entry of a mods.toml.
package net.minecraftforge.fml.loading.moddiscovery;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModInfo {
    private final ModFileInfo owningFile;
    private final Map<String, Object> config;
    private final String modId;
    private final String version;
    private final String displayName;

    /** config: the entry's keys as read; version: with ${file.jarVersion} already replaced. */
    public ModInfo(ModFileInfo owningFile, Map<String, Object> config, String version) {
        this.owningFile = owningFile;
        this.config = Collections.unmodifiableMap(new LinkedHashMap<>(config));
        Object id = config.get("modId");
        if (id == null) {
            throw new IllegalArgumentException("Missing modId entry in mods.toml");
        }
        this.modId = id.toString();
        this.version = version;
        Object name = config.get("displayName");
        this.displayName = name == null ? modId : name.toString();
        if (owningFile != null) {
            owningFile.addMod(this);
        }
    }

    /** The entries FML adds for the game and the loader themselves. */
    public static ModInfo builtIn(String modId, String displayName, String version) {
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("modLoader", "minecraft");
        ModFileInfo file = new ModFileInfo(null, props, null);
        Map<String, Object> cfg = new LinkedHashMap<>();
        cfg.put("modId", modId);
        cfg.put("displayName", displayName);
        cfg.put("version", version);
        return new ModInfo(file, cfg, version);
    }

    public ModFileInfo getOwningFile() {
        return owningFile;
    }

    public String getModId() {
        return modId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getVersion() {
        return version;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getConfigElement(String... key) {
        // A path of more than one key always gives empty in this stub, unlike Forge, which looks
        // the nested path up in the mod's config.
        if (key.length != 1) {
            return Optional.empty();
        }
        return Optional.ofNullable((T) config.get(key[0]));
    }

    @Override
    public String toString() {
        return "Mod(" + modId + " " + version + ")";
    }
}
