// Stand-in for the host (Pixelmon): where Pixelmon's custom scoreboard overlay is drawn.
package com.pixelmonmod.pixelmon.client.gui.custom.overlays;

public enum ScoreboardLocation {
    RIGHT_TOP, RIGHT_MIDDLE, RIGHT_BOTTOM, LEFT_TOP, LEFT_MIDDLE, LEFT_BOTTOM, CENTER_TOP
}
