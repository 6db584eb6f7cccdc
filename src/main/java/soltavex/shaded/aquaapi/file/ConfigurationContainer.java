/*
 * Holds one Configuration in a volatile field, so a replacement set on one thread is seen by
 * readers on other threads, and reports its kind by instanceof checks. Each check returns false
 * while the field is null.
 */
package soltavex.shaded.aquaapi.file;

import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;
import soltavex.shaded.aquaapi.file.datatypes.PlayerData;

public class ConfigurationContainer {
    private volatile Configuration configuration;

    public void set(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration get() {
        return this.configuration;
    }

    public boolean isData() {
        return configuration instanceof Data;
    }

    public boolean isNamedData() {
        return configuration instanceof NamedData;
    }

    public boolean isPlayerData() {
        return configuration instanceof PlayerData;
    }
}
