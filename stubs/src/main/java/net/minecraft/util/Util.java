// Stand-in for the host (Minecraft 1.16.5): shared constants and helpers.
package net.minecraft.util;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public class Util {
    /** DUMMY_UUID: the all-zero UUID used as "no sender". */
    public static final UUID field_240973_b_ = new UUID(0L, 0L);

    /** getServerExecutor: the background executor worlds are built with. */
    public static Executor func_215072_e() {
        return ForkJoinPool.commonPool();
    }
}
