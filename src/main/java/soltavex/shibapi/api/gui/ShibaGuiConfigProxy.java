/*
 * Static cache of menu configs keyed by mod id and gui name, loaded lazily from YAML on the first
 * lookup. reload empties the cache so that the next lookup reads the files again.
 */
package soltavex.shibapi.api.gui;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Nullable;

import soltavex.shibapi.api.config.yaml.YamlConfigFactory;

public class ShibaGuiConfigProxy {

    private static Map<String, ShibaGuiConfig> shibaGuiConfigMap = Maps.newHashMap();

    public static void reload() {
        shibaGuiConfigMap.clear();
    }

    @Nullable
    public static ShibaGuiConfig getShibaGuiConfig(String name, String modid) {
        // Example: modid "shop" and name "main" use the key "shop_main" and the file
        // config/shop/guis/main.yml. On an IOException the stack trace is printed and null is
        // returned. computeIfAbsent stores no entry for a null result, so a later call tries the
        // file again.
        return shibaGuiConfigMap.computeIfAbsent(modid + "_" + name, (unused) -> {
            try {
                return YamlConfigFactory.getInstance("config/" + modid + "/guis/" + name + ".yml", ShibaGuiConfig.class);
            } catch(IOException e){
                e.printStackTrace();
            }
            return null;
        });
    }
}
