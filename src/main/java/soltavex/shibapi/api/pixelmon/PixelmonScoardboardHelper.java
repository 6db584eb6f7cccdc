/*
 * Sends Pixelmon's custom scoreboard packets to a single player: display packets switch a
 * scoreboard on or off at a screen location, and an update packet carries its title, lines and
 * scores. Each sender does nothing unless the "pixelmon" mod is loaded. Locations can be given
 * either as Pixelmon's own ScoreboardLocation or as the local PixelmonScoreboardLocation enum,
 * which parseScoreboardLocation maps across by constant name.
 */
package soltavex.shibapi.api.pixelmon;

import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.client.gui.custom.overlays.ScoreboardLocation;
import com.pixelmonmod.pixelmon.comm.packetHandlers.custom.overlays.CustomScoreboardDisplayPacket;
import com.pixelmonmod.pixelmon.comm.packetHandlers.custom.overlays.CustomScoreboardUpdatePacket;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shibapi.api.util.ModHelper;

public class PixelmonScoardboardHelper {

    public static void enableScoreboard(ServerPlayerEntity player, ScoreboardLocation location) {
        if (ModHelper.isModLoaded("pixelmon")) {
            NetworkHelper.sendPacket(new CustomScoreboardDisplayPacket(location, true), player);
        }
    }

    public static void disableScoreboard(ServerPlayerEntity player, ScoreboardLocation location) {
        if (ModHelper.isModLoaded("pixelmon")) {
            NetworkHelper.sendPacket(new CustomScoreboardDisplayPacket(location, false), player);
        }
    }

    public static void enableScoreboard(ServerPlayerEntity player, PixelmonScoreboardLocation location) {
        if (ModHelper.isModLoaded("pixelmon")) {
            NetworkHelper.sendPacket(new CustomScoreboardDisplayPacket(parseScoreboardLocation(location), true), player);
        }
    }

    public static void disableScoreboard(ServerPlayerEntity player, PixelmonScoreboardLocation location) {
        if (ModHelper.isModLoaded("pixelmon")) {
            NetworkHelper.sendPacket(new CustomScoreboardDisplayPacket(parseScoreboardLocation(location), false), player);
        }
    }

    public static void updateScoreboard(ServerPlayerEntity player, String title, Collection<String> lines, Collection<String> scores) {
        if (ModHelper.isModLoaded("pixelmon")) {
            NetworkHelper.sendPacket(new CustomScoreboardUpdatePacket(title, lines, scores), player);
        }
    }

    /**
     * Returns null only when the mod isn't loaded; otherwise valueOf matches by name, so RIGHT_TOP
     * maps to ScoreboardLocation.RIGHT_TOP, and a name with no match on the Pixelmon side throws
     * IllegalArgumentException.
     */
    @Nullable
    public static ScoreboardLocation parseScoreboardLocation(PixelmonScoreboardLocation location) {
        if (ModHelper.isModLoaded("pixelmon")) {
            return ScoreboardLocation.valueOf(location.name());
        }
        return null;
    }

    /**
     * Constant names must stay identical to ScoreboardLocation's, since the mapping uses name()
     * rather than ordinal.
     */
    public enum PixelmonScoreboardLocation {
        RIGHT_TOP, RIGHT_MIDDLE, RIGHT_BOTTOM, LEFT_TOP, LEFT_MIDDLE, LEFT_BOTTOM, CENTER_TOP
    }
}
