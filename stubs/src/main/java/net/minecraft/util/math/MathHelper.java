// Stand-in for the host (Minecraft 1.16.5): small math helpers.
package net.minecraft.util.math;

public class MathHelper {
    /** abs */
    public static int func_76130_a(int value) {
        return value < 0 ? -value : value;
    }

    /** clamp */
    public static int func_76125_a(int num, int min, int max) {
        if (num < min) return min;
        return num > max ? max : num;
    }

    /** floor */
    public static int func_76128_c(double value) {
        int i = (int) value;
        return value < (double) i ? i - 1 : i;
    }
}
