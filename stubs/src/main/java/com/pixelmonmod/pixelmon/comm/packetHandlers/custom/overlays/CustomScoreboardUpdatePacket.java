// Stand-in for the host (Pixelmon): the title, lines and scores of Pixelmon's custom scoreboard.
// Printed: scoreboard update "TITLE" lines:["a", "b"] scores:["1", "2"].
package com.pixelmonmod.pixelmon.comm.packetHandlers.custom.overlays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;

/**
 * Keeps copies of its values only for toString and has none of the read, write and process methods
 * that Minecraft's IPacket declares.
 */
public class CustomScoreboardUpdatePacket implements IPacket<INetHandler> {
    private final String title;
    private final List<String> lines;
    private final List<String> scores;

    public CustomScoreboardUpdatePacket(String title, Collection<String> lines, Collection<String> scores) {
        this.title = title;
        this.lines = new ArrayList<>(lines);
        this.scores = new ArrayList<>(scores);
    }

    @Override
    public String toString() {
        return "scoreboard update \"" + title + "\" lines:" + quoted(lines) + " scores:" + quoted(scores);
    }

    private static String quoted(List<String> values) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append('"').append(values.get(i)).append('"');
        }
        return sb.append(']').toString();
    }
}
