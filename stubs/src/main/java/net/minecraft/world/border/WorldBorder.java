// Stand-in for the host (Minecraft 1.16.5): a world border (centre and diameter) with change listeners.
package net.minecraft.world.border;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorldBorder {
    private final List<IBorderListener> listeners = new CopyOnWriteArrayList<>();
    private double centerX;
    private double centerZ;
    private double diameter = 6.0E7D;

    /** addListener */
    public void func_177737_a(IBorderListener listener) {
        this.listeners.add(listener);
    }

    /** setTransition: sets the diameter at once. */
    public void func_177750_a(double newSize) {
        this.diameter = newSize;
        for (IBorderListener listener : this.listeners) {
            listener.func_177694_a(this, newSize);
        }
    }

    /** setCenter */
    public void func_177739_c(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
        for (IBorderListener listener : this.listeners) {
            listener.func_177692_a(this, x, z);
        }
    }

}
