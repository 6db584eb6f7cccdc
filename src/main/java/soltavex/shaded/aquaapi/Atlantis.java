/*
 * Bootstraps the mod under Forge and routes server events to its subsystems. The constructor
 * stores the singleton and hooks init onto the mod event bus. Init then registers that same
 * instance on the global Forge bus, which is what lets the instance handlers for login, logout and
 * server stopping fire. Logins feed Trident and AquaConfig, logouts feed AquaConfig, and stopping
 * destructs every config before the thread pools are shut down. The runSync helpers push work onto
 * the server's executor and catch the exceptions it throws.
 */
package soltavex.shaded.aquaapi;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.trident.Trident;
import soltavex.shaded.aquaapi.ui.api.AtlantisUI;
import soltavex.shaded.aquaapi.ui.api.Page;
import soltavex.shaded.aquaapi.util.AtlantisThreadPool;
import soltavex.shibapi.Shibapi;

public class Atlantis {
    public static final String ID = "shibalantis";
    public static final String NAME = "Shibalantis";
    public static final String VERSION = "5.7.1";
    public static final String UPDATE = "https://mod-updates.example/atlantis/update.json";

    public static final AtlantisThreadPool THREAD_POOL = AtlantisThreadPool.createNewThreadPool(NAME, 3, true);

    public static final String WATERDUDE_NAME = "ExampleUser";
    public static final UUID WATERDUDE_UUID = UUID.fromString("00000000-0000-4000-8000-000000000000");

    /**
     * Set by the constructor and read by init, so the constructor has to have run before common
     * setup fires for the Forge bus registration to get this instance.
     */
    public static Atlantis INSTANCE;
    private static final IFormattableTextComponent ERROR_MESSAGE = new StringTextComponent(TextFormatting.DARK_RED + "An internal error has occurred in " + NAME + "! Please inform your server administrator of this!");

    //Event Bus
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    public Atlantis() {
        INSTANCE = this;
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(Atlantis::init);
    }

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Registering the instance rather than the class is what subscribes the non-static login,
        // logout and stop handlers.
        MinecraftForge.EVENT_BUS.register(INSTANCE);
        AtlantisUI.register();
        Trident.init(event);
    }


    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are passed on, and Trident sees the login before AquaConfig
        // does.
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            Trident.login((ServerPlayerEntity) event.getPlayer());
            AquaConfig.onPlayerJoin((ServerPlayerEntity) event.getPlayer());
        }
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        AquaConfig.onPlayerLeave((ServerPlayerEntity) event.getPlayer());
    }

    @SubscribeEvent
    public void stop(FMLServerStoppingEvent event) {
        // Every config is destructed first, and only then are the pools shut down.
        for (AquaConfig config : AquaConfig.getAllInstances()) {
            config.destruct();
        }
        AtlantisThreadPool.shutdownAll();
    }


    public static boolean isWaterdude(ServerPlayerEntity player) {
        return player.func_110124_au().equals(Atlantis.WATERDUDE_UUID);
    }

    public static boolean isWaterdudeOnline() {
        // A non-null lookup result for WATERDUDE_UUID counts as online; this needs a running
        // server from ServerLifecycleHooks.
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(WATERDUDE_UUID) != null;
    }

    /**
     * Any Exception from the task is caught, logged and its stack trace printed, so it does not
     * propagate out of the server's executor; Errors are not caught.
     */
    public static void runSync(Runnable task) {
        ServerLifecycleHooks.getCurrentServer().execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                Shibapi.logger.error("Caught exception in loading shiba atlantis! Continuing...");
                e.printStackTrace();
            }
        });
    }

    public static void runSync(ServerPlayerEntity player, Page fallback, Runnable task) {
        ServerLifecycleHooks.getCurrentServer().execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                Shibapi.logger.error("Caught exception in shiba atlantis! Falling back...");
                e.printStackTrace();
                // On failure the player gets the dark red ERROR_MESSAGE, the UI is opened with a
                // null page, and the fallback page is opened in a separately queued task so it
                // runs after that call has returned.
                player.func_145747_a(ERROR_MESSAGE, Util.field_240973_b_);
                AtlantisUI.open(player, null);
                ServerLifecycleHooks.getCurrentServer().execute(() -> AtlantisUI.open(player, fallback));
            }
        });
    }

}
