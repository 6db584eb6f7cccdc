/*
 * Tracks named cooldowns for one player as absolute epoch-millisecond deadlines, stored as
 * PlayerData alongside the player's name and UUID. setCooldown turns a duration into a deadline,
 * and cooldownMet and the time-left getters compare that deadline with the current clock. A key
 * that was never set counts as met, and its getters return null. The login and logout hooks do
 * nothing.
 */
package soltavex.shibapi.api.file;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shaded.aquaapi.file.datatypes.PlayerData;

public class PlayerCooldown implements PlayerData {
    /**
     * Leaves name and uuid null until setName and setUUID are called.
     */
    public PlayerCooldown() {}
    public PlayerCooldown(ServerPlayerEntity player) {
        this.name = player.func_200200_C_().getString();
        this.uuid = player.func_110124_au();
    }


    private String name;
    private UUID uuid;

    /**
     * Maps each key to the millisecond timestamp when its cooldown ends, not to a duration.
     */
    private HashMap<String, Long> cooldowns = new HashMap<>();

    public void setCooldown(String key, Long cooldownSeconds) {
        // Example: at clock 1,000,000 ms, a 30 s cooldown stores 1,030,000. A null argument
        // unboxes and throws NullPointerException.
        Long time = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(cooldownSeconds);
        if (cooldowns.containsKey(key))
            cooldowns.replace(key, time);
        else
            cooldowns.put(key, time);
    }

    public void clearCooldowns() {
        cooldowns.clear();
    }

    public boolean cooldownMet(String key) {
        if (!cooldowns.containsKey(key))
            return true;

        // The comparison is strict, so at exactly the deadline the cooldown is still not met.
        return (System.currentTimeMillis() - cooldowns.get(key)) > 0;
    }

    @Nullable
    public Long getCooldown(String key) {
        if (!cooldowns.containsKey(key))
            return null;
        return cooldowns.get(key);
    }

    @Nullable
    public Long getTimeMillisLeft(String key) {
        if (!cooldowns.containsKey(key))
            return null;
        // Goes negative once the deadline has passed.
        return cooldowns.get(key) - System.currentTimeMillis();
    }

    @Nullable
    public Long getTimeSecondsLeft(String key) {
        if (!cooldowns.containsKey(key))
            return null;
        // The conversion truncates toward zero, so 1,999 ms left reports 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(cooldowns.get(key) - System.currentTimeMillis());
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public UUID getUUID() {
        return uuid;
    }

    @Override
    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onLogin(ServerPlayerEntity serverPlayerEntity) {

    }

    @Override
    public void onLogout(ServerPlayerEntity serverPlayerEntity) {

    }
}
