/*
 * Finds and loads GUI definitions from YAML files at config/<modid>/<path>/<name>.yml, relative to
 * the working directory. For example, modid "shop", path "guis" and name "main" give
 * config/shop/guis/main.yml.
 */
package soltavex.shibapi.api.gui;

import java.io.File;
import java.io.IOException;

import soltavex.shibapi.api.config.yaml.YamlConfigFactory;

public class ShibaGuiProxy {

    private static final String CONFIG_DIR = "config/";

    public static boolean hasGui(String modid, String path, String name) {
        File file = new File(CONFIG_DIR + modid + "/" + path + "/" + name + ".yml");
        return file.exists();
    }

    /**
     * Returns null when loading throws an IOException, so callers must check for null.
     */
    public static ShibaGui getShibaGui(String modid, String path, String guiName) {
        try {
            return YamlConfigFactory.getInstance(CONFIG_DIR + modid + "/" + path + "/" + guiName + ".yml", ShibaGui.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
