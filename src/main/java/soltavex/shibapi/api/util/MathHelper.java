package soltavex.shibapi.api.util;

public class MathHelper {

    /**
     * The arithmetic mean of the values; an empty array gives 0.
     */
    public static double mean(final long[] values) {
        if (values.length == 0) {
            return 0;
        }
        double sum = 0;
        for (long value : values) {
            sum += value;
        }
        return sum / values.length;
    }
}
