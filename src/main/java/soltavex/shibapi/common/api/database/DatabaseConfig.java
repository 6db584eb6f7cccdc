/*
 * Configuration-mapped holder for a single database URL string.
 */
package soltavex.shibapi.common.api.database;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public class DatabaseConfig {
    private String databaseURL;
}
