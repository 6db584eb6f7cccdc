// Stand-in for the host (Forge 1.16.5): update-check results. This host has no network, so no check is
// ever made and every mod's result stays the pending one (no target, no changes).
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public class VersionChecker {
    public enum Status {
        PENDING,
        FAILED,
        UP_TO_DATE,
        OUTDATED,
        AHEAD,
        BETA,
        BETA_OUTDATED
    }

    public static class CheckResult {
        public final Status status;
        /** The newest version the update JSON names; null when there is none. */
        public final String target;
        public final Map<String, String> changes;
        public final String url;

        public CheckResult(Status status, String target, Map<String, String> changes, String url) {
            this.status = status;
            this.target = target;
            this.changes = changes == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(changes);
            this.url = url;
        }
    }

    private static final CheckResult PENDING_CHECK = new CheckResult(Status.PENDING, null, null, null);
    private static final Map<ModInfo, CheckResult> results = new ConcurrentHashMap<>();

    public static CheckResult getResult(ModInfo mod) {
        return results.getOrDefault(mod, PENDING_CHECK);
    }
}
