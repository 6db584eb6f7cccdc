/*
 * Wiring happens in the constructor in a fixed order: handlers and this instance join the Forge
 * bus, the config is reloaded, default metrics are initialized, and only then are the metrics
 * controller and the periodic MetricsRegistry run started, since both read the freshly loaded
 * config. Two later server events finish the setup: the heartbeat starts once the server is up,
 * and commands are added each time the command event fires.
 */
package soltavex.shibapi;

import java.util.concurrent.TimeUnit;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.trident.Trident;
import soltavex.shibapi.api.MetricDefaults;
import soltavex.shibapi.api.handlers.ChestHandler;
import soltavex.shibapi.api.handlers.ThreadPoolHandler;
import soltavex.shibapi.api.metrics.internal.AppMetricsHelper;
import soltavex.shibapi.api.registries.MetricsRegistry;
import soltavex.shibapi.api.util.ShibaThreadPool;
import soltavex.shibapi.command.ShibaApiCommand;
import soltavex.shibapi.controllers.MetricsController;
import soltavex.shibapi.file.ShibapiConfigProxy;

/**
 * The mod Forge constructs: sets up Atlantis, the handlers, the configs, the metrics exporter and
 * the heartbeat, and registers /shibapi and /atlantis when the server registers its commands.
 */
@Mod(Shibapi.MOD_ID)
public class Shibapi {
    public static final String MOD_ID = "shibapi";

    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);
    /**
     * Same logger instance as LOGGER under a second name.
     */
    public static final Logger logger = LOGGER;

    public static final ShibaThreadPool THREAD_POOL = new ShibaThreadPool(MOD_ID, 2);

    /**
     * Built separately, so events posted here are not seen by listeners on
     * MinecraftForge.EVENT_BUS, and the reverse holds too.
     */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    /**
     * Null until the constructor runs.
     */
    public static MetricsController METRICS_CONTROLLER;

    private final AppMetricsHelper appMetrics = new AppMetricsHelper();

    public Shibapi() {
        new Atlantis();
        MinecraftForge.EVENT_BUS.register(new ChestHandler());
        MinecraftForge.EVENT_BUS.register(new ThreadPoolHandler());
        MinecraftForge.EVENT_BUS.register(this);
        // Must come before the two getConfig() reads below; the port and the update period are
        // read once here, so a later reload does not change them.
        ShibapiConfigProxy.reload();

        MetricDefaults.initialize();
        METRICS_CONTROLLER = new MetricsController(ShibapiConfigProxy.getConfig().metricsPort);
        THREAD_POOL.scheduleAtFixedRate(MetricsRegistry::run, 0,
                ShibapiConfigProxy.getConfig().prometheusMetricUpdateSeconds, TimeUnit.SECONDS);

        appMetrics.register(MOD_ID);
        LOGGER.info("Shibapi constructed");
    }

    /** The heartbeat reads the current server, so it starts once the server has started. */
    @SubscribeEvent
    public void startHeartbeat(FMLServerStartedEvent event) {
        appMetrics.startProcessing();
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        new ShibaApiCommand(event.getDispatcher());
        Trident.COMMAND.register(event.getDispatcher());
    }
}
