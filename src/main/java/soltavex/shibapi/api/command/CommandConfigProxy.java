/*
 * Lazily loads and caches per-command YAML configs through YamlConfigFactory, keyed by mod id and
 * command name. Three static maps hold the general command configs, the command cooldown configs
 * and the subcommand cooldown configs. Each getter reads a file the first time its key is asked
 * for and then returns the same cached object. Load failures are rethrown unchecked.
 */
package soltavex.shibapi.api.command;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Map;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.config.yaml.YamlConfigFactory;

/**
 * Proxy class for acquiring command configurations for {@link ShibaCommandConfig} and {@link ShibaCommandCooldownConfig}
 */
public class CommandConfigProxy {

    /**
     * Keys join mod id and name with an underscore; for example, mod id "shop" and name "buy" give
     * "shop_buy".
     */
    private static Map<String, ShibaCommandConfig> commandNameToConfig;
    private static Map<String, ShibaCommandCooldownConfig> commandNameToCooldownConfig;
    private static Map<String, ShibaCommandCooldownConfig> commandNameToSubCommandCooldownConfig;

    public static ShibaCommandConfig getConfig(String modid, String name) {
        // An IOException is wrapped in a RuntimeException, so computeIfAbsent records no mapping
        // and the next call for this key tries the load again.
        return commandNameToConfig.computeIfAbsent(modid + "_" + name, unused -> {
            try {
                // For shop/buy this reads config/shop/commands/buy.yml.
                return YamlConfigFactory.getInstance("config/" + modid + "/commands/" + name + ".yml", ShibaCommandConfig.class);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static ShibaCommandCooldownConfig getCooldownConfig(String modid, String name) {
        return commandNameToCooldownConfig.computeIfAbsent(modid + "_" + name, unused -> {
            try {
                // Cooldowns live in a sibling folder, so shop/buy reads
                // config/shop/cooldowns/buy.yml.
                return YamlConfigFactory.getInstance("config/" + modid + "/cooldowns/" + name + ".yml", ShibaCommandCooldownConfig.class);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static ShibaCommandCooldownConfig getSubCommandCooldownConfig(String modid, String name, String subcommand) {
        // The key adds the subcommand with another underscore, giving shop_buy_all, and the file
        // read is config/shop/cooldowns/buy_all.yml.
        return commandNameToSubCommandCooldownConfig.computeIfAbsent(modid + "_" + name + "_" + subcommand, unused -> {
            try {
                ShibaCommandCooldownConfig commandCooldownConfig = YamlConfigFactory.getInstance("config/" + modid + "/cooldowns/" + name + "_" + subcommand + ".yml", ShibaCommandCooldownConfig.class);
                // A missing or blank name marks a freshly created file, which is named
                // "<name>_<subcommand>" and saved on the shared thread pool so this call does not
                // wait on the disk.
                if (commandCooldownConfig.getName() == null || commandCooldownConfig.getName().isEmpty()) {
                    commandCooldownConfig.init(name + "_" + subcommand);

                    Shibapi.THREAD_POOL.execute(commandCooldownConfig::save);
                }
                return commandCooldownConfig;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Returns the live cache map rather than a copy, so changes made through it affect later
     * lookups.
     */
    public static Map<String, ShibaCommandConfig> getCommandNameToConfig() {
        return commandNameToConfig;
    }

    public static Map<String, ShibaCommandCooldownConfig> getCommandNameToCooldownConfig() {
        return commandNameToCooldownConfig;
    }

    public static Map<String, ShibaCommandCooldownConfig> getCommandNameToSubCommandCooldownConfig() {
        return commandNameToSubCommandCooldownConfig;
    }

    static {
        // Static initialization finishes before any getter can run, so the maps are never null
        // when used.
        commandNameToConfig = Maps.newHashMap();
        commandNameToCooldownConfig = Maps.newHashMap();
        commandNameToSubCommandCooldownConfig = Maps.newHashMap();
    }
}
