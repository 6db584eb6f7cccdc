// Stand-in for the host (Minecraft 1.16.5): the dedicated server: worlds (a void flat overworld), player list, command
// manager, a task queue run on the server thread, tick times. print(String) is the one way the host writes to stdout.
package net.minecraft.server;

import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executor;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Lifecycle;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ICommandSource;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.SimpleRegistry;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentPrinter;
import net.minecraft.world.Dimension;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.chunk.listener.IChunkStatusListenerFactory;
import net.minecraft.world.chunk.listener.IChunkStatusListener;
import net.minecraft.world.gen.FlatChunkGenerator;
import net.minecraft.world.gen.FlatGenerationSettings;
import net.minecraft.world.gen.settings.DimensionGeneratorSettings;
import net.minecraft.world.gen.settings.DimensionStructuresSettings;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.IServerConfiguration;
import net.minecraft.world.storage.SaveFormat;
import net.minecraft.world.storage.ServerWorldInfo;

public class MinecraftServer implements ICommandSource, Executor {
    /** worlds */
    public final Map<RegistryKey<World>, ServerWorld> field_71305_c = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** tickTimeArray: nanoseconds of the last 100 ticks */
    public final long[] field_71311_j = new long[100];
    /** anvilConverterForAnvilFile: the open save (protected in the host; the mod reaches it, so it is public here) */
    public final SaveFormat.LevelSave field_71310_m;
    /** backgroundExecutor */
    public final Executor field_213217_au;
    /** chunkStatusListenerFactory */
    public final IChunkStatusListenerFactory field_213220_d;

    private final DynamicRegistries.Impl registries = new DynamicRegistries.Impl();
    private final IServerConfiguration serverConfig;
    private final PlayerList playerList;
    private final Commands commandManager;
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private volatile Thread serverThread;
    private volatile boolean running = true;
    private volatile boolean stopped;
    private int tickCounter;
    private int runningTasks;

    public MinecraftServer() {
        this.serverThread = Thread.currentThread();
        this.field_71310_m = new SaveFormat(Paths.get(".")).func_237274_c_("world");
        this.field_213217_au = Util.func_215072_e();
        this.field_213220_d = radius -> new IChunkStatusListener() {
        };

        MutableRegistry<Biome> biomes = this.registries.create(Registry.field_239720_u_);
        biomes.func_218381_a(Biomes.field_76772_c, new Biome(), Lifecycle.stable());
        biomes.func_218381_a(Biomes.field_76769_d, new Biome(), Lifecycle.stable());
        MutableRegistry<DimensionType> types = this.registries.create(Registry.field_239698_ad_);
        DimensionType overworldType = types.func_218381_a(DimensionType.field_235999_c_, new DimensionType(), Lifecycle.stable());

        // The overworld is a flat world without layers (void) in plains: nothing is generated here.
        FlatGenerationSettings flat = new FlatGenerationSettings(biomes, new DimensionStructuresSettings(Optional.empty(), ImmutableMap.of()),
                ImmutableList.of(), false, false, Optional.of(() -> biomes.func_243576_d(Biomes.field_76772_c)));
        FlatChunkGenerator generator = new FlatChunkGenerator(flat);
        SimpleRegistry<Dimension> dimensions = new SimpleRegistry<>(Registry.field_239700_af_, Lifecycle.stable());
        dimensions.func_218381_a(Dimension.field_236053_b_, new Dimension(() -> overworldType, generator), Lifecycle.stable());
        long seed = new Random().nextLong();
        ServerWorldInfo info = new ServerWorldInfo("world", new DimensionGeneratorSettings(seed, false, false, dimensions));
        this.serverConfig = info;

        ServerWorld overworld = new ServerWorld(this, this.field_213217_au, this.field_71310_m, info, World.field_234918_g_, overworldType,
                this.field_213220_d.create(11), generator, false, BiomeManager.func_235200_a_(seed), ImmutableList.of(), true);
        this.field_71305_c.put(World.field_234918_g_, overworld);

        this.playerList = new PlayerList(this, 20);
        this.commandManager = new Commands();
    }

    /** Writes one line of host output (all runner output goes through here). */
    public static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** getPlayerList */
    public PlayerList func_184103_al() {
        return this.playerList;
    }

    /** getWorlds */
    public Iterable<ServerWorld> func_212370_w() {
        synchronized (this.field_71305_c) {
            return ImmutableList.copyOf(this.field_71305_c.values());
        }
    }

    /** func_241755_D_: the overworld */
    public ServerWorld func_241755_D_() {
        return this.field_71305_c.get(World.field_234918_g_);
    }

    /** getDynamicRegistries */
    public DynamicRegistries func_244267_aX() {
        return this.registries;
    }

    /** getServerConfiguration */
    public IServerConfiguration func_240793_aU_() {
        return this.serverConfig;
    }

    /** getCommandManager */
    public Commands func_195571_aL() {
        return this.commandManager;
    }

    /** getCommandSource: the console, permission level 4. */
    public CommandSource func_195573_aM() {
        ServerWorld overworld = this.func_241755_D_();
        return new CommandSource(this, Vector3d.field_186680_a, overworld, 4, "Server", this, null);
    }

    /** getOnlinePlayerNames */
    public String[] func_71213_z() {
        return this.playerList.func_72369_d();
    }

    /** getCurrentPlayerCount */
    public int func_71233_x() {
        return this.playerList.func_72394_k();
    }

    /** getMaxPlayers */
    public int func_71275_y() {
        return this.playerList.func_72352_l();
    }

    /** getPermissionLevel: the op level (4) for ops, else 0. */
    public int func_211833_a(GameProfile profile) {
        return this.playerList.func_152596_g(profile) ? 4 : 0;
    }

    /** isServerRunning */
    public boolean func_71278_l() {
        return this.running;
    }

    /** isServerStopped */
    public boolean func_71241_aa() {
        return this.stopped;
    }

    /** The server has stopped (runner: after the stopped events). */
    public void markStopped() {
        this.running = false;
        this.stopped = true;
    }

    /** isOnExecutionThread */
    public boolean func_213162_bc() {
        return Thread.currentThread() == this.serverThread;
    }

    /** Runs the task at once when called on the server thread outside a task; queues it for the server thread when
     *  called from another thread or from inside a task (as the host's task loop does). */
    @Override
    public void execute(Runnable task) {
        if (this.func_213162_bc() && this.runningTasks == 0) {
            task.run();
            return;
        }
        synchronized (this.pendingTasks) {
            this.pendingTasks.add(task);
        }
    }

    /** Runs work as a server task, the way the host handles a packet from a client (a click, a chat command):
     *  what it passes to execute(...) is queued until runPendingTasks(). Call on the server thread. */
    public void runAsTask(Runnable work) {
        ++this.runningTasks;
        try {
            work.run();
        } finally {
            --this.runningTasks;
        }
    }

    /** Runs the queued tasks on the calling (server) thread, including tasks queued while running them. */
    public void runPendingTasks() {
        while (true) {
            Runnable task;
            synchronized (this.pendingTasks) {
                task = this.pendingTasks.poll();
            }
            if (task == null) {
                return;
            }
            this.runAsTask(task);
        }
    }

    /** End of one server tick: records its duration, counts it and advances the worlds' time. */
    public void recordTickTime(long nanos) {
        this.field_71311_j[this.tickCounter % 100] = nanos;
        ++this.tickCounter;
        for (ServerWorld world : this.func_212370_w()) {
            world.func_72835_b();
        }
    }

    /** sendMessage: prints "[console] text". */
    @Override
    public void func_145747_a(ITextComponent component, UUID senderUUID) {
        print("[console] " + TextComponentPrinter.render(component));
    }

    @Override
    public boolean func_195039_a() {
        return true;
    }

    @Override
    public boolean func_195040_b() {
        return true;
    }

    @Override
    public boolean func_195041_r_() {
        return true;
    }
}
