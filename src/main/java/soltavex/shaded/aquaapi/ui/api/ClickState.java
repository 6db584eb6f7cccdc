/*
 * Records one UI click: the mouse button, the click style, the page and the time it was made, with
 * a rate that starts as SINGLE. tryDoubleClick compares the new state with the previous one and
 * raises the rate to DOUBLE when both match and fall within the configured delay. The nested enums
 * map raw button numbers and container click types onto these categories.
 */
package soltavex.shaded.aquaapi.ui.api;

import net.minecraft.inventory.container.ClickType;

import soltavex.shaded.aquaapi.Settings;

public class ClickState {
    // Click type //

    private final MouseButton button;
    private final ClickStyle style;
    private ClickRate rate = ClickRate.SINGLE;
    private final int page;

    private final long time;


    public ClickState(MouseButton button, ClickStyle style, int page) {
        this.button = button;
        this.style = style;
        this.page = page;

        this.time = System.currentTimeMillis();
    }

    /**
     * Page and time are not compared, only button, style and rate.
     */
    public boolean isSameButton(ClickState clickState) {
        return clickState != null
                // Check button type first
                && this.button == clickState.button
                // Check style type
                && this.style == clickState.style
                // Check rate type
                && this.rate == clickState.rate;
    }

    /**
     * This state is still SINGLE when called, so a previous DOUBLE never matches, and three quick
     * identical clicks come out SINGLE, DOUBLE, SINGLE. The delay check is inclusive: with a 300
     * ms setting, a gap of exactly 300 ms still counts.
     */
    public void tryDoubleClick(ClickState previous) {
        if (!this.isSameButton(previous)) return;

        if ((this.time - previous.time) <= Settings.getSettings().getDoubleClickDelay()) {
            this.rate = ClickRate.DOUBLE;
        }
    }


    public MouseButton getButton() {
        return button;
    }

    public ClickStyle getStyle() {
        return style;
    }

    public ClickRate getRate() {
        return rate;
    }

    public int getPage() {
        return page;
    }


    /**
     * Represents all possible mouse buttons that can be clicked
     */
    public enum MouseButton {
        LEFT,
        RIGHT,
        MIDDLE,
        UNKNOWN;

        // Static //      
        public static MouseButton get(int button) {
            // Relies on declaration order, so 0 is LEFT, 1 RIGHT and 2 MIDDLE; every other value
            // maps to UNKNOWN.
            if (button < 0 || button > 2) return UNKNOWN;

            return values()[button];
        }
    }

    /**
     * Represents all possible modified clicks
     */
    public enum ClickStyle {
        NORMAL,
        SHIFT,
        DRAG,
        UNKNOWN;

        //  Static //
        public static ClickStyle get(ClickType type) {
            // CLONE and PICKUP both count as normal clicks; any type not listed falls through to
            // UNKNOWN.
            if (type == ClickType.CLONE || type == ClickType.PICKUP) return NORMAL;
            else if (type == ClickType.QUICK_MOVE) return SHIFT;
            else if (type == ClickType.QUICK_CRAFT) return DRAG;

            return UNKNOWN;
        }
    }

    public enum ClickRate {
        SINGLE,
        DOUBLE;
    }
}
