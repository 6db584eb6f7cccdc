// Stand-in for the host (Minecraft 1.16.5): the saves folder and an opened save (its folder).
package net.minecraft.world.storage;

import java.nio.file.Path;

public class SaveFormat {
    private final Path savesDir;

    public SaveFormat(Path savesDir) {
        this.savesDir = savesDir;
    }

    /** getLevelSave */
    public SaveFormat.LevelSave func_237274_c_(String saveName) {
        return new LevelSave(this.savesDir.resolve(saveName), saveName);
    }

    public static class LevelSave {
        private final Path saveDir;
        private final String saveName;

        public LevelSave(Path saveDir, String saveName) {
            this.saveDir = saveDir;
            this.saveName = saveName;
        }

    }
}
