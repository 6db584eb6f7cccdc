/*
 * Checks command cooldowns on a shared in-process server with Dev and Ann online. A
 * ShibaCommandCooldownConfig from CommandConfigProxy takes an end time per player and answers
 * onCooldown and the seconds left. It also saves itself to YAML, and a fresh instance from
 * YamlConfigFactory must read that file back the same way. The second test covers PlayerCooldown,
 * which keys end times by name.
 */
package soltavex.shibapi.api.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.time.LocalDateTime;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.entity.player.ServerPlayerEntity;
import soltavex.shibapi.api.config.yaml.YamlConfigFactory;
import soltavex.shibapi.api.file.PlayerCooldown;
import soltavex.testing.Host;

/** S16: command cooldowns kept in config/MODID/cooldowns/NAME.yml, and PlayerCooldown's rules. */
class CooldownTest {
    static Host.InProcess host;

    @BeforeAll
    static void start() throws Exception {
        host = new Host.InProcess();
        // Dev joins with a fixed UUID so the loop below can spot his entry in the saved file; Ann
        // never gets a cooldown and stands for an untouched player.
        host.handle("join Dev 00000000-0000-4000-8000-000000000001", "join Ann");
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    static ServerPlayerEntity player(String name) {
        return host.runner.getServer().func_184103_al().func_152612_a(name);
    }

    @Test
    void aCommandCooldownHoldsForItsPlayerUntilItEndsAndIsSaved() throws Exception {
        ShibaCommandCooldownConfig cooldowns = CommandConfigProxy.getCooldownConfig("quests", "pay");
        // The end is 91 seconds ahead so that, after the few milliseconds the next calls take,
        // fewer than 91 whole seconds remain and the string reads 90.
        cooldowns.setCooldown(player("Dev"), LocalDateTime.now().plusSeconds(91));
        assertTrue(cooldowns.onCooldown(player("Dev")));
        assertEquals("90", cooldowns.getCooldownTimeString(player("Dev")));
        assertFalse(cooldowns.onCooldown(player("Ann")));
        assertFalse(cooldowns.onCooldown(null));

        String saved = "";
        // The file is polled for up to 50 × 100 ms, five seconds, until it names Dev's UUID;
        // whatever was last read becomes the failure message below.
        for (int i = 0; i < 50 && !saved.contains("00000000-0000-4000-8000-000000000001"); i++) {
            Thread.sleep(100);
            saved = Host.read(Paths.get("."), "config/quests/cooldowns/pay.yml");
        }
        ShibaCommandCooldownConfig reloaded = YamlConfigFactory.getInstance("config/quests/cooldowns/pay.yml", ShibaCommandCooldownConfig.class);
        assertTrue(reloaded.onCooldown(player("Dev")), saved);

        // An end five seconds in the past ends the cooldown at once, and the seconds left come out
        // negative.
        cooldowns.setCooldown(player("Dev"), LocalDateTime.now().minusSeconds(5));
        assertFalse(cooldowns.onCooldown(player("Dev")));
        assertTrue(cooldowns.getCooldownTimeString(player("Dev")).startsWith("-"));
    }

    @Test
    void playerCooldownsExpireAfterTheirSecondsAndRestartWhenSetAgain() throws Exception {
        PlayerCooldown cooldown = new PlayerCooldown(player("Dev"));
        assertTrue(cooldown.cooldownMet("kit"));
        assertNull(cooldown.getTimeSecondsLeft("kit"));

        // Two milliseconds after a 30-second cooldown starts, the whole seconds left truncate to
        // 29 while the milliseconds stay above 29000.
        cooldown.setCooldown("kit", 30L);
        Thread.sleep(2);
        assertFalse(cooldown.cooldownMet("kit"));
        assertEquals(29L, cooldown.getTimeSecondsLeft("kit"));
        assertTrue(cooldown.getTimeMillisLeft("kit") > 29000L);

        // Zero seconds ends the cooldown as soon as it is set.
        cooldown.setCooldown("kit", 0L);
        Thread.sleep(5);
        assertTrue(cooldown.cooldownMet("kit"));
        assertTrue(cooldown.getTimeMillisLeft("kit") < 0);

        cooldown.setCooldown("kit", 30L);
        cooldown.clearCooldowns();
        assertTrue(cooldown.cooldownMet("kit"));
    }
}
