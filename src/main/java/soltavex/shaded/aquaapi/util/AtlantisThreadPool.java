package soltavex.shaded.aquaapi.util;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import soltavex.shaded.aquaapi.AtlantisLogger;

/**
 * A scheduled executor whose threads are named "<name>-<n>". Every pool made through
 * createNewThreadPool is remembered so shutdownAll can stop them at server stop. Delays given
 * without a unit are milliseconds. A task that throws is logged; one-shot tasks still fail their
 * Future, repeating tasks keep their schedule.
 */
public class AtlantisThreadPool {
    private static final List<AtlantisThreadPool> POOLS = Lists.newCopyOnWriteArrayList();

    private final String name;
    private final ScheduledThreadPoolExecutor pool;

    protected AtlantisThreadPool(String name, int size, boolean daemon) {
        this.name = name;
        this.pool = new ScheduledThreadPoolExecutor(Math.max(1, size), new ThreadFactoryBuilder()
                .setNameFormat(name + "-%d")
                .setDaemon(daemon)
                .setUncaughtExceptionHandler((thread, error) -> {
                    AtlantisLogger.error("Uncaught error on " + thread.getName() + ": " + error);
                    error.printStackTrace();
                })
                .build());
        // Cancelled repeating jobs are dropped from the queue instead of waiting out their delay.
        this.pool.setRemoveOnCancelPolicy(true);
    }

    public static AtlantisThreadPool createNewThreadPool(String name, int size, boolean daemon) {
        AtlantisThreadPool pool = new AtlantisThreadPool(name, size, daemon);
        POOLS.add(pool);
        return pool;
    }

    public static void shutdownAll() {
        for (AtlantisThreadPool pool : POOLS) {
            pool.shutdown();
        }
    }

    public String getName() {
        return name;
    }

    public ScheduledExecutorService getPool() {
        return pool;
    }

    /**
     * Changes the number of threads. Values below 1 are raised to 1.
     */
    public void setSize(int size) {
        pool.setCorePoolSize(Math.max(1, size));
    }

    public Future<?> submit(Runnable task) {
        return pool.submit(logged(task, true));
    }

    public <T> Future<T> submit(Callable<T> task) {
        return pool.submit(() -> {
            try {
                return task.call();
            } catch (Throwable t) {
                report(t);
                throw t;
            }
        });
    }

    /**
     * Runs the task once after delayMillis milliseconds.
     */
    public ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
        return schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return pool.schedule(logged(task, true), delay, unit);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return pool.scheduleAtFixedRate(logged(task, false), initialDelay, period, unit);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return pool.scheduleWithFixedDelay(logged(task, false), initialDelay, delay, unit);
    }

    /**
     * Calls the supplier every delayMillis milliseconds, the first time one delay from now, until
     * it returns true. A supplier that throws is logged and not called again.
     */
    public void repeatUntilComplete(Supplier<Boolean> task, long delayMillis) {
        pool.schedule(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    done = Boolean.TRUE.equals(task.get());
                } catch (Throwable t) {
                    report(t);
                    done = true;
                }
                if (!done && !pool.isShutdown()) {
                    pool.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void shutdown() {
        pool.shutdown();
    }

    public boolean isShutdown() {
        return pool.isShutdown();
    }

    private Runnable logged(Runnable task, boolean rethrow) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                report(t);
                if (rethrow) {
                    if (t instanceof RuntimeException) throw (RuntimeException) t;
                    if (t instanceof Error) throw (Error) t;
                }
            }
        };
    }

    private void report(Throwable t) {
        AtlantisLogger.error("A task on the " + name + " thread pool failed: " + t);
        t.printStackTrace();
    }
}
