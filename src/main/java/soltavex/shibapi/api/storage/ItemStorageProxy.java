/*
 * Maps a mod id, a path and a UUID to a YAML file under config/, and loads, checks, deletes or
 * purges ItemStorage instances stored there. The player overloads use the player's
 * func_110124_au() as the UUID.
 */
package soltavex.shibapi.api.storage;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shibapi.api.config.yaml.YamlConfigFactory;

public class ItemStorageProxy {

    /**
     * A relative path, so files resolve against the working directory: mod "x", path "bags" and a
     * UUID u give config/x/bags/u.yml.
     */
    private static final String CONFIG_DIR = "config/";

    public static ItemStorage getPlayerItemStorage(String modid, String path, ServerPlayerEntity player) {
        return getItemStorage(modid, path, player.func_110124_au());
    }

    public static ItemStorage getItemStorage(String modid, String path, UUID uuid) {
        try {
            // On IOException the stack trace is printed and null is returned, so callers must
            // check for null.
            return YamlConfigFactory.getInstance(CONFIG_DIR + modid + "/" + path + "/" + uuid + ".yml", ItemStorage.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteStorage(String modid, String path, ServerPlayerEntity player) {
        deleteStorage(modid, path, player.func_110124_au());
    }

    public static boolean hasStorage(String modid, String path, UUID uuid) {
        File file = new File(CONFIG_DIR + modid + "/" + path + "/" + uuid + ".yml");
        return file.exists();
    }

    public static boolean deleteStorage(String modid, String path, UUID uuid) {
        File file = new File(CONFIG_DIR + modid + "/" + path + "/" + uuid + ".yml");
        return file.delete();
    }

    public static void clearEmptyStorage(String modid, String path) {
        File folder = new File(CONFIG_DIR + modid + "/" + path);
        // listFiles returns null for a missing folder, which requireNonNull turns into
        // NullPointerException. A file name with no UUID before ".yml" makes UUID.fromString throw
        // and stops the sweep; split takes a regex, in which "." matches any character.
        for (File file : Objects.requireNonNull(folder.listFiles())) {
            ItemStorage itemStorage = getItemStorage(modid, path, UUID.fromString(file.getName().split(".yml")[0]));
            if (itemStorage != null && itemStorage.isEmpty()) {
                file.delete();
            }
        }
    }
}
