// Stand-in for the host (Forge 1.16.5): one mod file (a mods.toml and the class-path root it lies in).
package net.minecraftforge.fml.loading.moddiscovery;

import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ModFileInfo {
    private final Path root;
    private final Map<String, Object> properties;
    private final URL issueURL;
    private final List<ModInfo> mods = new ArrayList<>();

    /** root: the directory or jar  the file was found in; properties: its top-level keys. */
    public ModFileInfo(Path root, Map<String, Object> properties, URL issueURL) {
        this.root = root;
        this.properties = properties;
        this.issueURL = issueURL;
    }

    public Path getRoot() {
        return root;
    }

    public URL getIssueURL() {
        return issueURL;
    }

    public List<ModInfo> getMods() {
        return Collections.unmodifiableList(mods);
    }

    void addMod(ModInfo mod) {
        mods.add(mod);
    }
}
