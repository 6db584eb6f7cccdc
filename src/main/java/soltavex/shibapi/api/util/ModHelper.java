/*
 * Reports whether Forge's loading mod list has a mod file for the given mod id.
 */
package soltavex.shibapi.api.util;

import net.minecraftforge.fml.loading.FMLLoader;

public class ModHelper {

  public static boolean isModLoaded(final String modid) {
    return FMLLoader.getLoadingModList().getModFileById(modid) != null;
  }

}
