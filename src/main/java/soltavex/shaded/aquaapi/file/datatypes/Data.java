package soltavex.shaded.aquaapi.file.datatypes;

import java.util.UUID;

import soltavex.shaded.aquaapi.file.AquaConfig;

/**
 * One of many instances kept by a config, indexed by UUID. Flatfile stores each instance as
 * "<directory>/<uniqueName>.json".
 */
public interface Data extends Configuration {

    UUID getUUID();

    void setUUID(UUID uuid);

    /**
     * The file name without ".json"; the UUID unless overridden.
     */
    default String getUniqueName() {
        return getUUID().toString();
    }

    /**
     * Sub-directory below the config's directory, with "/" between levels. Empty means the
     * config's directory itself.
     */
    default String getDirectory() {
        return "";
    }

    /**
     * Writes only this instance, through the mod that registered its runtime class.
     */
    @Override
    default void save() {
        AquaConfig.save(AquaConfig.getModForClass(this.getClass()), this);
    }
}
