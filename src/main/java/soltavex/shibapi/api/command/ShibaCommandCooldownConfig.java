package soltavex.shibapi.api.command;

import com.google.common.collect.Maps;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;

/**
 * Stores cooldown information for {@link ShibaCommand} instances
 */
@ConfigSerializable
public class ShibaCommandCooldownConfig extends AbstractYamlConfig {

    private String name;
    /**
     * Keys are player UUID strings. Values are LocalDateTime.toString text, read back with
     * LocalDateTime.parse. Times are local, with no zone.
     */
    private Map<String, String> uuidToCooldownTime;

    public ShibaCommandCooldownConfig() {
        uuidToCooldownTime = Maps.newHashMap();
    }

    public void init(String commandName) {
        this.name = commandName;
    }

    /**
     * Replaces any earlier cooldown for the player and saves asynchronously on every call. The put
     * and save hold this config's lock, so a save never reads the map while it changes.
     */
    public synchronized void setCooldown(ServerPlayerEntity player, LocalDateTime cooldownTime) {
        uuidToCooldownTime.put(player.func_110124_au().toString(), cooldownTime.toString());

        Shibapi.THREAD_POOL.execute(this::save);
    }

    /**
     * A null player is never on cooldown. At the exact expiry instant the player is no longer on
     * cooldown.
     */
    public boolean onCooldown(ServerPlayerEntity player) {
        if (player == null) {
            return false;
        }

        if (!uuidToCooldownTime.containsKey(player.func_110124_au().toString())) {
            return false;
        }

        return LocalDateTime.now().isBefore(LocalDateTime.parse(uuidToCooldownTime.get(player.func_110124_au().toString())));
    }

    public String getCooldownTimeString(ServerPlayerEntity player) {
        // Counts whole seconds left, truncated, so 90.5 seconds gives "90". After expiry the value
        // is negative.
        return String.valueOf(LocalDateTime.now().until(LocalDateTime.parse(uuidToCooldownTime.get(player.func_110124_au().toString())), ChronoUnit.SECONDS));
    }

    @Override
    public synchronized void save() {
        super.save();
    }

    public String getName() {
        return name;
    }
}
