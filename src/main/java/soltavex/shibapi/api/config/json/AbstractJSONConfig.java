/*
 * Base for JSON-backed configs built on a Configurate reference. getNode reads the bound node,
 * save writes this object's current field values back through the value reference, and close
 * releases the underlying reference. Both fields start null, so whoever creates an instance must
 * assign them before any of these methods runs.
 */
package soltavex.shibapi.api.config.json;

import soltavex.shaded.configurate.BasicConfigurationNode;
import soltavex.shaded.configurate.ConfigurationNode;
import soltavex.shaded.configurate.reference.ConfigurationReference;
import soltavex.shaded.configurate.reference.ValueReference;
import soltavex.shibapi.api.config.Config;

public class AbstractJSONConfig implements Config, AutoCloseable {

    protected transient ConfigurationReference<BasicConfigurationNode> base;
    protected transient ValueReference<AbstractJSONConfig, BasicConfigurationNode> config;

    protected AbstractJSONConfig() {
    }

    @Override
    public ConfigurationNode getNode() {
        return config.node();
    }

    @Override
    public void save() {
        config.setAndSave(this);
    }
    @Override
    public void close() {
        base.close();
    }
}
