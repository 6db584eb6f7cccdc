/*
 * Runs /shibapi and /shibapi test as players in fresh runner directories and matches the rendered
 * chat line, where each clickable part prints as [text]{action:value}. The test line must reach
 * only the player joined with the fixed UUID and never Bob.
 */
package soltavex.shibapi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import soltavex.testing.Host;

/** S2 and S4: /shibapi typed by players at the runner's console. */
class ShibapiCommandTest {

    @Test
    void infoLineLinksTheDiscord() throws Exception {
        String out = Host.console(Host.runDir("info"), "join Ann op", "Ann: /shibapi", "stop");
        assertTrue(out.contains("[chat Ann] Shibapi, used for all shiba plugins, made by the Project Shiba team! "
                + "Join our [Discord]{open_url:https://discord.gg/exampleinvite|hover:Click to join our discord!}\n"), out);
    }

    @Test
    void testLineOnlyForRibchop() throws Exception {
        // Bob also joins as op, so the difference in output comes from the player's identity and
        // not from permission.
        String out = Host.console(Host.runDir("test"), "join Dev 00000000-0000-4000-8000-000000000001 op",
                "join Bob op", "Bob: /shibapi test", "Dev: /shibapi test", "stop");
        assertTrue(out.contains("[chat Dev] HoverText{hover:Bork\\nBork\\nBork\\nBork} "
                + "[Sugguest command]{suggest_command:/shibapi} [Run command]{run_command:/shibapi} "
                + "[Copy To Clipboard]{copy_to_clipboard:bork I am a shibe} "
                + "[Open URL]{open_url:https://discord.gg/exampleinvite|hover:Click to join our discord!}\n"), out);
        assertFalse(out.contains("[chat Bob]"), out);
    }
}
