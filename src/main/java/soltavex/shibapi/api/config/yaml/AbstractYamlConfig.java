/*
 * Base for YAML-backed configs, shaped like the JSON base but built over commented nodes. It is
 * marked serializable so that subclasses such as ShibaGuiConfig can be mapped. The transient
 * reference fields start null and must be set by whoever builds the instance before getNode, save
 * or close is called.
 */
package soltavex.shibapi.api.config.yaml;

import soltavex.shaded.configurate.CommentedConfigurationNode;
import soltavex.shaded.configurate.ConfigurationNode;
import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shaded.configurate.reference.ConfigurationReference;
import soltavex.shaded.configurate.reference.ValueReference;
import soltavex.shibapi.api.config.Config;

@ConfigSerializable
public abstract class AbstractYamlConfig implements Config, AutoCloseable {

    protected transient ConfigurationReference<CommentedConfigurationNode> base;
    protected transient ValueReference<AbstractYamlConfig, CommentedConfigurationNode> config;

    protected AbstractYamlConfig() {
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
