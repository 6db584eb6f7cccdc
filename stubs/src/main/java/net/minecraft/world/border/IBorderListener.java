// Stand-in for the host (Minecraft 1.16.5): told when a world border changes; Impl copies the change onto another border.
package net.minecraft.world.border;

public interface IBorderListener {
    /** onSizeChanged */
    void func_177694_a(WorldBorder border, double newSize);

    /** onCenterChanged */
    void func_177692_a(WorldBorder border, double x, double z);

    class Impl implements IBorderListener {
        private final WorldBorder worldBorder;

        public Impl(WorldBorder border) {
            this.worldBorder = border;
        }

        @Override
        public void func_177694_a(WorldBorder border, double newSize) {
            this.worldBorder.func_177750_a(newSize);
        }

        @Override
        public void func_177692_a(WorldBorder border, double x, double z) {
            this.worldBorder.func_177739_c(x, z);
        }
    }
}
