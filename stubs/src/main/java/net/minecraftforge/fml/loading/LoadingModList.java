// Stand-in for the host (Forge 1.16.5): the mod files found and the mods they declare.
package net.minecraftforge.fml.loading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public class LoadingModList {
    private final List<ModFileInfo> modFiles;
    private final List<ModInfo> mods;

    public LoadingModList(List<ModFileInfo> modFiles) {
        this.modFiles = Collections.unmodifiableList(new ArrayList<>(modFiles));
        List<ModInfo> all = new ArrayList<>();
        for (ModFileInfo f : modFiles) {
            all.addAll(f.getMods());
        }
        this.mods = Collections.unmodifiableList(all);
    }

    public List<ModInfo> getMods() {
        return mods;
    }

    /** The file declaring this mod id, or null. */
    public ModFileInfo getModFileById(String modid) {
        for (ModInfo mod : mods) {
            if (mod.getModId().equals(modid)) {
                return mod.getOwningFile();
            }
        }
        return null;
    }
}
