/*
 * Sends all mod messages to one log4j logger named Atlantis. The log method maps each Severity to
 * its matching method, and a null severity throws when the switch runs. The info method drops to
 * debug level while Settings hides load messages, and INFO_FORCED always logs at info.
 */
package soltavex.shaded.aquaapi;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AtlantisLogger {
    private static final Logger log = LogManager.getLogger("Atlantis");

    public static void log(Severity severity, String message) {
        switch (severity) {
            case INFO:
                info(message);
                return;
            case INFO_FORCED:
                infoForced(message);
                return;
            case DEBUG:
                debug(message);
                return;
            case WARN:
                warn(message);
                return;
            case ERROR:
                error(message);
        }
    }

    public static void info(String message) {
        // Settings is read on each call, so changing hideLoadMessages takes effect at once.
        if (Settings.getSettings().isHideLoadMessages()) debug(message);
        else log.info(message);
    }

    public static void infoForced(String message) {
        log.info(message);
    }

    public static void warn(String message) {
        log.warn(message);
    }

    public static void error(String message) {
        log.error(message);
    }

    public static void debug(String message) {
        log.debug(message);
    }

    public enum Severity {
        ERROR, WARN, INFO_FORCED, INFO, DEBUG
    }
}
