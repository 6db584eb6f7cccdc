/*
 * Holds one command's settings as a Configurate-serializable YAML object, including its name,
 * enabled flag, usage, permission node, aliases, cooldown, cost, and free-form option,
 * multi-option and tab-completion maps. init fills in defaults for a new file, while other values
 * come from the YAML or the setters. ShibaCommand reads the name, permission node, aliases and tab
 * completions, the last keyed by argument count.
 */
package soltavex.shibapi.api.command;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;

/**
 * Used for handling configurations for {@link ShibaCommand}s
 */
@ConfigSerializable
public class ShibaCommandConfig extends AbstractYamlConfig {

    /**
     * internalName keeps the name passed to init, while name is the literal ShibaCommand
     * registers, so editing name in the file changes the command's literal.
     */
    private String internalName;
    private String name;

    /**
     * Starts true on every new instance.
     */
    private boolean enabled = true;

    // The basic usage of the command
    private String usage;

    private String permissionNode;
    // List of aliases to attach to this command
    private List<String> aliases;
    private Integer cooldownSeconds;
    /**
     * Stays null until ShibaCommand finds it missing and sets it to 0.
     */
    private Integer cost;

    // Using string based option keys to define various options within the command
    private Map<String, String> options;
    // Using string based option keys to define various arrayed options within the command
    private Map<String, List<String>> multiOptions;
    /**
     * Keys are argument counts as strings, such as "1" for the first argument, and an entry of
     * "{players}" expands to the online player names.
     */
    private Map<String, List<String>> tabCompletions;

    public void init(String name, String usage, String permissionNode, List<String> aliases, Integer cooldownSeconds) {
        this.internalName = name;
        this.name = name;
        this.usage = usage;
        this.permissionNode = permissionNode;
        this.aliases = aliases;
        this.cooldownSeconds = cooldownSeconds;

        // Only options is created here; multiOptions and tabCompletions stay null until they are
        // loaded or set.
        options = Maps.newHashMap();
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermissionNode() {
        return permissionNode;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Integer getCooldownSeconds() {
        return cooldownSeconds;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public String getInternalName() {
        return internalName;
    }

    public Map<String, List<String>> getTabCompletions() {
        return tabCompletions;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public Map<String, List<String>> getMultiOptions() {
        return multiOptions;
    }

    /**
     * Returns null when the key is absent.
     */
    public String getOption(String key) {
        return options.get(key);
    }

    public List<String> getMultiOption(String key) {
        return multiOptions.get(key);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMultiOptions(Map<String, List<String>> multiOptions) {
        this.multiOptions = multiOptions;
    }

    public void setTabCompletions(Map<String, List<String>> tabCompletions) {
        this.tabCompletions = tabCompletions;
    }
}
