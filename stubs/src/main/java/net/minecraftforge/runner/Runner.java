// Stand-in for the host (Forge 1.16.5 dedicated server): the runner. Works in the current directory,
// loads the mods found through META-INF/mods.toml as FML does, starts the stand-in server, then plays
// the console lines of HOST.md ("The runner"), one line at a time, each followed by the pending tasks
// and one server tick. Tests may drive it in-process: new Runner().start(), handle(line)..., stop().
package net.minecraftforge.runner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.pixelmonmod.api.pokemon.PokemonSpecificationProxy;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class Runner {
    private static final Logger LOGGER = LogManager.getLogger("Runner");
    public static final String MINECRAFT_VERSION = "1.16.5";
    public static final String FORGE_VERSION = "36.2.39";
    private static final long TICK_MILLIS = 50;

    private final List<ModContainer> containers = new ArrayList<>();
    /** Where the mods.toml files and the mod classes are looked up. */
    private final ClassLoader loader = Thread.currentThread().getContextClassLoader() != null
            ? Thread.currentThread().getContextClassLoader() : Runner.class.getClassLoader();
    private MinecraftServer server;
    private boolean started;
    private boolean stopped;

    public static void main(String[] args) throws IOException {
        Thread.currentThread().setName("Server thread");
        Runner runner = new Runner();
        try {
            runner.start();
        } catch (RuntimeException e) {
            LOGGER.fatal("Failed to start the server", e);
            System.exit(1);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!runner.isStopped() && (line = in.readLine()) != null) {
            runner.handle(line);
        }
        runner.stop();
        System.exit(0);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean isStopped() {
        return stopped;
    }

    // ---- start ----

    /** Mod loading, the server, and the start events: everything before the console is read. */
    public void start() {
        if (started) {
            throw new IllegalStateException("already started");
        }
        started = true;
        LOGGER.info("Run folder: {}", new java.io.File(".").getAbsoluteFile().getParentFile());
        List<ModDiscovery.FoundFile> found;
        try {
            found = ModDiscovery.discover(loader);
        } catch (IOException e) {
            throw new RuntimeException("Could not read the mods.toml files", e);
        }
        List<ModFileInfo> files = new ArrayList<>();
        files.add(ModInfo.builtIn("minecraft", "Minecraft", MINECRAFT_VERSION).getOwningFile());
        files.add(ModInfo.builtIn("forge", "Forge", FORGE_VERSION).getOwningFile());
        for (ModDiscovery.FoundFile f : found) {
            files.add(f.info);
        }
        FMLLoader.setLoadingModList(new LoadingModList(files));
        LOGGER.info("Loading {} mods: {}", FMLLoader.getLoadingModList().getMods().size(),
                FMLLoader.getLoadingModList().getMods());

        for (ModDiscovery.FoundFile f : found) {
            constructMods(f);
        }

        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);

        for (ModContainer c : containers) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent(c);
            ModLoadingContext.get().setActiveContainer(c);
            try {
                c.getEventBus().post(setup);
                setup.runEnqueuedWork();
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
        }

        MinecraftForge.EVENT_BUS.post(new FMLServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.func_195571_aL().func_197054_a()));
        MinecraftForge.EVENT_BUS.post(new FMLServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new FMLServerStartedEvent(server));
        runTasks();
        LOGGER.info("Done! The console reads host commands (join, leave, /command, NAME: /command, tab, click, put, close, pokegive, tick, wait, stop).");
    }

    private void constructMods(ModDiscovery.FoundFile file) {
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : file.annotatedClasses) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.warn("Could not load {}: {}", name, e.toString());
                continue;
            }
            if (c.isAnnotationPresent(Mod.class)) {
                modClasses.add(c);
            }
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                subscribers.add(c);
            }
        }
        for (ModInfo info : file.info.getMods()) {
            ModContainer container = new ModContainer(info);
            containers.add(container);
            ModLoadingContext.get().setActiveContainer(container);
            try {
                for (Class<?> c : modClasses) {
                    if (c.getAnnotation(Mod.class).value().equals(info.getModId())) {
                        LOGGER.info("Constructing mod {} ({})", info.getModId(), c.getName());
                        newInstance(c);
                    }
                }
                for (Class<?> c : subscribers) {
                    Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                    String modid = sub.modid();
                    if (modid.isEmpty()) {
                        Mod mod = c.getAnnotation(Mod.class);
                        modid = mod != null ? mod.value() : info.getModId();
                    }
                    if (modid.equals(info.getModId()) && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                        LOGGER.debug("Auto-subscribing {} to {}", c.getName(), sub.bus());
                        sub.bus().bus().get().register(c);
                    }
                }
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException("Failed to construct mod class " + c.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to construct mod class " + c.getName(), e);
        }
    }

    // ---- console ----

    /** One console line, then the pending tasks and one tick (unless the line stopped the server). */
    public void handle(String raw) {
        if (stopped) {
            return;
        }
        String line = raw.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        try {
            if (line.startsWith("tab ") && line.indexOf(": ") > 4) {
                // the text after "NAME: " is kept as typed (a trailing space asks for the next argument)
                String kept = raw.replaceAll("^\\s+|[\r\n]+$", "");
                int colon = kept.indexOf(": ");
                tab(kept.substring(4, colon).trim(), kept.substring(colon + 2).replaceAll("^\\s+", ""));
            } else {
                dispatch(line);
            }
        } catch (RuntimeException e) {
            LOGGER.error("Error handling line '{}'", line, e);
            MinecraftServer.print("[runner] error: " + e);
        }
        // Time only moves here, in tick and in wait. Unlike a dedicated server, which ticks every
        // 50 ms by itself, nothing ticks while the console is idle.
        if (!stopped) {
            runTasks();
            tick();
        }
    }

    /** The tasks queued with MinecraftServer.execute; a failing task is logged and the others still run. */
    public void runTasks() {
        while (true) {
            try {
                server.runPendingTasks();
                return;
            } catch (RuntimeException e) {
                LOGGER.fatal("Error executing task on Server", e);
            }
        }
    }

    private void dispatch(String line) {
        if (line.startsWith("/")) {
            runCommand(server.func_195573_aM(), line);
            return;
        }
        String[] words = line.split("\\s+");
        String head = words[0];
        int colon = line.indexOf(": ");
        if (colon > 0 && line.substring(colon + 2).trim().startsWith("/")
                && line.substring(0, colon).indexOf(' ') < 0) {
            ServerPlayerEntity player = player(line.substring(0, colon));
            if (player != null) {
                // a player's chat command is a packet the host handles as a server task
                server.runAsTask(() -> runCommand(player.func_195051_bN(), line.substring(colon + 2).trim()));
            }
            return;
        }
        switch (head) {
            case "join":
                join(words);
                return;
            case "leave":
                if (words.length == 2) {
                    leave(words[1]);
                    return;
                }
                break;
            case "click":
                if (words.length >= 3 && words.length <= 5) {
                    click(words);
                    return;
                }
                break;
            case "put":
                if (words.length == 4 || words.length == 5) {
                    put(words);
                    return;
                }
                break;
            case "close":
                if (words.length == 2) {
                    close(words[1]);
                    return;
                }
                break;
            case "pokegive":
                if (words.length >= 3) {
                    pokegive(words[1], line.substring(line.indexOf(words[1], "pokegive".length()) + words[1].length()).trim());
                    return;
                }
                break;
            case "tick":
                if (words.length <= 2) {
                    int n = words.length == 2 ? Integer.parseInt(words[1]) : 1;
                    // the line itself is followed by one tick, so N ticks in all
                    for (int i = 1; i < n; i++) {
                        runTasks();
                        tick();
                    }
                    return;
                }
                break;
            case "wait":
                if (words.length == 2) {
                    waitSeconds(Double.parseDouble(words[1]));
                    return;
                }
                break;
            case "stop":
                if (words.length == 1) {
                    stop();
                    return;
                }
                break;
            default:
                break;
        }
        MinecraftServer.print("[runner] unknown line: " + line);
    }

    private ServerPlayerEntity player(String name) {
        ServerPlayerEntity p = server.func_184103_al().func_152612_a(name);
        if (p == null) {
            MinecraftServer.print("[runner] no player named " + name);
        }
        return p;
    }

    private void runCommand(CommandSource source, String command) {
        server.func_195571_aL().func_197059_a(source, command);
    }

    private void join(String[] words) {
        if (words.length < 2 || words.length > 4) {
            MinecraftServer.print("[runner] usage: join NAME [UUID] [op]");
            return;
        }
        String name = words[1];
        UUID uuid = null;
        boolean op = false;
        for (int i = 2; i < words.length; i++) {
            if (words[i].equalsIgnoreCase("op")) {
                op = true;
            } else {
                uuid = UUID.fromString(words[i]);
            }
        }
        if (server.func_184103_al().func_152612_a(name) != null) {
            MinecraftServer.print("[runner] " + name + " is already online");
            return;
        }
        ServerPlayerEntity player = server.func_184103_al().connect(name, uuid == null ? UUID.randomUUID() : uuid, op);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(String name) {
        ServerPlayerEntity player = player(name);
        if (player == null) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.func_184103_al().disconnect(player);
    }

    private void tab(String name, String partial) {
        ServerPlayerEntity player = player(name);
        if (player == null) {
            return;
        }
        StringReader reader = new StringReader(partial);
        if (reader.canRead() && reader.peek() == '/') {
            reader.skip();
        }
        ParseResults<CommandSource> parse = server.func_195571_aL().func_197054_a().parse(reader, player.func_195051_bN());
        Suggestions suggestions = server.func_195571_aL().func_197054_a().getCompletionSuggestions(parse).join();
        List<String> texts = new ArrayList<>();
        for (Suggestion s : suggestions.getList()) {
            texts.add(s.getText());
        }
        MinecraftServer.print("[tab " + name + "] " + String.join(", ", texts));
    }

    private void click(String[] words) {
        ServerPlayerEntity player = player(words[1]);
        if (player == null) {
            return;
        }
        int slot = Integer.parseInt(words[2]);
        int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
        ClickType type = words.length > 4 ? ClickType.valueOf(words[4].toUpperCase(java.util.Locale.ROOT)) : ClickType.PICKUP;
        player.field_71135_a.processClickWindow(player.field_71070_bA.field_75152_c, slot, button, type);
    }

    private void put(String[] words) {
        ServerPlayerEntity player = player(words[1]);
        if (player == null) {
            return;
        }
        int slot = Integer.parseInt(words[2]);
        ResourceLocation key = new ResourceLocation(words[3]);
        if (!ForgeRegistries.ITEMS.containsKey(key)) {
            MinecraftServer.print("[runner] unknown item " + words[3]);
            return;
        }
        Item item = ForgeRegistries.ITEMS.getValue(key);
        int count = words.length > 4 ? Integer.parseInt(words[4]) : 1;
        Container container = player.field_71070_bA;
        server.runAsTask(() -> {
            container.func_75139_a(slot).func_75215_d(new ItemStack(item, count));
            container.func_75142_b();
        });
    }

    private void close(String name) {
        ServerPlayerEntity player = player(name);
        if (player == null) {
            return;
        }
        player.field_71135_a.processCloseWindow();
        MinecraftServer.print("[screen " + name + "] close");
    }

    private void pokegive(String name, String spec) {
        ServerPlayerEntity player = player(name);
        if (player == null) {
            return;
        }
        Pokemon pokemon = PokemonSpecificationProxy.create(spec).create();
        if (StorageProxy.getParty(player).add(pokemon)) {
            MinecraftServer.print("[runner] gave " + pokemon.getSpecies().getName() + " to " + name);
        } else {
            MinecraftServer.print("[runner] the party of " + name + " is full");
        }
    }

    // ---- time ----

    /** One server tick: ServerTickEvent START, each player's tick, ServerTickEvent END; timed. */
    public void tick() {
        long start = System.nanoTime();
        try {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            for (ServerPlayerEntity player : new ArrayList<>(server.func_184103_al().func_181057_v())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                // the player's entity tick: the open container's changes go to the client
                player.func_70071_h_();
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        } catch (RuntimeException e) {
            // a real server would crash here; the runner logs it and goes on
            LOGGER.error("Exception in server tick loop", e);
        }
        server.recordTickTime(System.nanoTime() - start);
    }

    /** Lets time pass, ticking every 50 ms and running the tasks queued meanwhile. */
    public void waitSeconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1_000_000_000L);
        long next = System.nanoTime();
        while (!stopped) {
            long now = System.nanoTime();
            if (now >= end) {
                break;
            }
            if (now >= next) {
                runTasks();
                tick();
                next += TimeUnit.MILLISECONDS.toNanos(TICK_MILLIS);
            } else {
                try {
                    Thread.sleep(Math.max(1, TimeUnit.NANOSECONDS.toMillis(Math.min(next, end) - now)));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    // ---- stop ----

    /** Server stopping: the stopping event, the players leave, the stopped event. */
    public void stop() {
        if (stopped || !started) {
            return;
        }
        stopped = true;
        LOGGER.info("Stopping server");
        postLogged(new FMLServerStoppingEvent(server));
        for (ServerPlayerEntity player : new ArrayList<>(server.func_184103_al().func_181057_v())) {
            postLogged(new PlayerEvent.PlayerLoggedOutEvent(player));
            server.func_184103_al().disconnect(player);
        }
        runTasks();
        postLogged(new FMLServerStoppedEvent(server));
        server.markStopped();
        ServerLifecycleHooks.setCurrentServer(null);
    }

    private static void postLogged(net.minecraftforge.eventbus.api.Event event) {
        try {
            MinecraftForge.EVENT_BUS.post(event);
        } catch (RuntimeException e) {
            LOGGER.error("Exception while stopping the server", e);
        }
    }
}
