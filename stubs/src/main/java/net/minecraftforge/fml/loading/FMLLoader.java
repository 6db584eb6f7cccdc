// Stand-in for the host (Forge 1.16.5): holds the loading mod list the runner builds from the mods.toml files.
package net.minecraftforge.fml.loading;

import java.util.Collections;

public class FMLLoader {
    private static volatile LoadingModList loadingModList = new LoadingModList(Collections.emptyList());

    public static LoadingModList getLoadingModList() {
        return loadingModList;
    }

    public static void setLoadingModList(LoadingModList list) {
        loadingModList = list;
    }
}
