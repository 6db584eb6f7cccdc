package soltavex.shaded.aquaapi.util;

import java.util.UUID;

/**
 * UUID helpers. Mojang's web API writes UUIDs as 32 hex digits without dashes.
 */
public class UUIDUtils {

    private UUIDUtils() {
    }

    /**
     * Accepts both the dashed form and the 32-digit form without dashes. Anything else throws
     * IllegalArgumentException.
     */
    public static UUID fromString(String value) {
        String s = value.trim();
        if (s.length() == 32 && s.indexOf('-') < 0) {
            s = s.substring(0, 8) + "-" + s.substring(8, 12) + "-" + s.substring(12, 16) + "-"
                    + s.substring(16, 20) + "-" + s.substring(20);
        }
        return UUID.fromString(s);
    }
}
