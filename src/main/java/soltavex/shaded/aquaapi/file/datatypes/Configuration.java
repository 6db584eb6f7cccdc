package soltavex.shaded.aquaapi.file.datatypes;

import soltavex.shaded.aquaapi.file.AquaConfig;

/**
 * Anything registered with AquaConfig. A plain Configuration is one object kept in one file; the
 * Data subtypes are kept as many instances.
 */
public interface Configuration {

    /**
     * Writes this configuration through the mod that registered its class. The write runs on the
     * thread pool, so a class never registered fails there rather than here.
     */
    default void save() {
        AquaConfig.save(AquaConfig.getModForClass(this.getClass()), this.getClass());
    }
}
