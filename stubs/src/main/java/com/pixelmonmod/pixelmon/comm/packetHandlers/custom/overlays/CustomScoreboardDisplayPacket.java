// Stand-in for the host (Pixelmon): shows or hides Pixelmon's custom scoreboard at a location.
// Printed: scoreboard display LOCATION on|off.
package com.pixelmonmod.pixelmon.comm.packetHandlers.custom.overlays;

import com.pixelmonmod.pixelmon.client.gui.custom.overlays.ScoreboardLocation;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;

public class CustomScoreboardDisplayPacket implements IPacket<INetHandler> {
    private final ScoreboardLocation location;
    private final boolean enabled;

    public CustomScoreboardDisplayPacket(ScoreboardLocation location, boolean enabled) {
        this.location = location;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "scoreboard display " + location + " " + (enabled ? "on" : "off");
    }
}
