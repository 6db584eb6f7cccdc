/*
 * Scheduled executor whose threads are named from a mod id and whose uncaught failures are logged.
 * Every instance adds itself to a static list that getPools returns.
 */
package soltavex.shibapi.api.util;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import soltavex.shibapi.Shibapi;

public class ShibaThreadPool extends ScheduledThreadPoolExecutor {

    /**
     * The constructor adds to it and nothing here removes, so shut-down pools stay listed.
     */
    private static List<ShibaThreadPool> pools = Lists.newArrayList();

    public ShibaThreadPool(String modid, int corePoolSize, boolean daemon, int threadPriority) {
        // Threads are named modid-pool-0, modid-pool-1 and so on; Guava rejects a priority outside
        // Thread.MIN_PRIORITY to Thread.MAX_PRIORITY.
        super(corePoolSize, new ThreadFactoryBuilder().setDaemon(daemon).setUncaughtExceptionHandler((thread, throwableError) -> {
            Shibapi.LOGGER.warn("There was an issue running a task in Shibapi! ");
            throwableError.printStackTrace();
        }).setPriority(threadPriority).setNameFormat(modid + "-pool-%d").build());
        pools.add(this);
    }

    public ShibaThreadPool(String modid, int corePoolSize, int threadPriority) {
        this(modid, corePoolSize, true, threadPriority);
    }

    public ShibaThreadPool(String modid, int corePoolSize, boolean daemon) {
        this(modid, corePoolSize, daemon, Thread.NORM_PRIORITY);
    }

    /**
     * Shortest form: daemon threads at Thread.NORM_PRIORITY.
     */
    public ShibaThreadPool(String modid, int corePoolSize) {
        this(modid, corePoolSize, true);
    }

    public static List<ShibaThreadPool> getPools() {
        return pools;
    }
}
