// Stand-in for the host (Minecraft 1.16.5): a server world: its entities (players included), loaded chunks, saved
// data and game time; sounds and particles are sent as packets to the players near them.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SPlaySoundEffectPacket;
import net.minecraft.network.play.server.SSpawnParticlePacket;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.chunk.listener.IChunkStatusListener;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.spawner.ISpecialSpawner;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.IServerWorldInfo;
import net.minecraft.world.storage.SaveFormat;

/**
 * Tracks entities and players, owns game time when ticked, and sends sounds and particles as
 * packets.
 */
public class ServerWorld extends World {
    private final MinecraftServer server;
    private final IServerWorldInfo serverWorldInfo;
    private final ServerChunkProvider chunkProvider;
    private final DimensionSavedDataManager savedData = new DimensionSavedDataManager();
    private final Map<Integer, Entity> entitiesById = new ConcurrentHashMap<>();
    private final List<ServerPlayerEntity> players = new CopyOnWriteArrayList<>();
    private final boolean tickTime;

    public ServerWorld(MinecraftServer server, Executor executor, SaveFormat.LevelSave levelSave, IServerWorldInfo worldInfo,
                       RegistryKey<World> dimension, DimensionType dimensionType, IChunkStatusListener statusListener,
                       ChunkGenerator chunkGenerator, boolean isDebug, long seed, List<ISpecialSpawner> specialSpawners, boolean tickTime) {
        // Most of these arguments are ignored, whereas the real world builds its chunk provider
        // and spawners from them.
        super(worldInfo, dimension, false);
        this.server = server;
        this.serverWorldInfo = worldInfo;
        this.chunkProvider = new ServerChunkProvider(this);
        this.tickTime = tickTime;
    }

    @Override
    public MinecraftServer func_73046_m() {
        return this.server;
    }

    /** getChunkProvider */
    public ServerChunkProvider func_72863_F() {
        return this.chunkProvider;
    }

    /** getSavedData */
    public DimensionSavedDataManager func_217481_x() {
        return this.savedData;
    }

    /** tick: advances the game time when this world owns it (the overworld; the others follow its info). */
    public void func_72835_b() {
        // Only game time moves here; the real tick takes a time-left supplier and also handles
        // weather, chunks and entities.
        if (this.tickTime) {
            this.serverWorldInfo.func_82572_b(this.serverWorldInfo.func_82573_f() + 1L);
        }
    }

    @Override
    public boolean func_217376_c(Entity entity) {
        entity.field_70170_p = this;
        this.entitiesById.put(entity.func_145782_y(), entity);
        if (entity instanceof ServerPlayerEntity && !this.players.contains(entity)) {
            this.players.add((ServerPlayerEntity) entity);
        }
        // Always true; the real method refuses removed entities and duplicate UUIDs.
        return true;
    }

    /** addNewPlayer */
    public void func_217435_c(ServerPlayerEntity player) {
        this.func_217376_c(player);
    }

    /** removeEntity */
    public void func_217467_h(Entity entity) {
        this.entitiesById.remove(entity.func_145782_y());
        if (entity instanceof ServerPlayerEntity) {
            this.players.remove(entity);
        }
    }

    /** removePlayer */
    public void func_217434_e(ServerPlayerEntity player) {
        this.func_217467_h(player);
    }

    /** All entities of the world. */
    public Stream<Entity> getEntities() {
        return new ArrayList<>(this.entitiesById.values()).stream();
    }

    /** getPlayers */
    public List<ServerPlayerEntity> func_217369_A() {
        return this.players;
    }

    @Override
    public void func_184148_a(@Nullable PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
        this.server.func_184103_al().func_148543_a(player, x, y, z, volume > 1.0F ? (double) (16.0F * volume) : 16.0D, this.func_234923_W_(),
                new SPlaySoundEffectPacket(sound, category, x, y, z, volume, pitch));
    }

    /** spawnParticle: sent to the players of this world within 32 blocks; returns how many got it. */
    public <T extends IParticleData> int func_195598_a(T type, double x, double y, double z, int count, double xOffset, double yOffset,
                                                       double zOffset, double speed) {
        SSpawnParticlePacket packet = new SSpawnParticlePacket(type, false, x, y, z, (float) xOffset, (float) yOffset, (float) zOffset, (float) speed, count);
        int sent = 0;
        for (ServerPlayerEntity player : this.players) {
            double dx = x - player.func_226277_ct_();
            double dy = y - player.func_226278_cu_();
            double dz = z - player.func_226281_cx_();
            // Counts exactly 32 blocks as in range, measured from the exact position; the real
            // check measures from the player's block and needs less than 32.
            if (dx * dx + dy * dy + dz * dz <= 32.0D * 32.0D) {
                player.field_71135_a.func_147359_a(packet);
                ++sent;
            }
        }
        return sent;
    }

    @Override
    public String toString() {
        return "ServerLevel[" + this.serverWorldInfo.func_76065_j() + "]";
    }
}
