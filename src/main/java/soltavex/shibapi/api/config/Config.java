/*
 * Contract for a config that exposes its Configurate node and can persist itself.
 */
package soltavex.shibapi.api.config;

import soltavex.shaded.configurate.ConfigurationNode;

public interface Config {

    ConfigurationNode getNode();

    void save();

}
