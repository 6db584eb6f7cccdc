// Stand-in for the host (Minecraft 1.16.5): the online players and the ops; connect/disconnect are the runner's login and logout.
package net.minecraft.server.management;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayerEntity> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, ServerPlayerEntity> uuidToPlayerMap = new ConcurrentHashMap<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();
    protected final int field_72405_c; // maxPlayers

    public PlayerList(MinecraftServer server, int maxPlayers) {
        this.server = server;
        this.field_72405_c = maxPlayers;
    }

    /** A player logs in: created in the overworld at its spawn, added to the world and the list; op if asked. */
    public ServerPlayerEntity connect(String name, UUID uuid, boolean op) {
        GameProfile profile = new GameProfile(uuid, name);
        if (op) {
            this.func_152605_a(profile);
        }
        ServerWorld world = this.server.func_241755_D_();
        ServerPlayerEntity player = new ServerPlayerEntity(this.server, world, profile);
        new ServerPlayNetHandler(this.server, player);
        // Every player starts at (0.5, 64, 0.5), whatever the world's spawn point; Minecraft's
        // login restores the saved position or places the player near the spawn.
        player.func_70107_b(0.5D, 64.0D, 0.5D);
        this.players.add(player);
        this.uuidToPlayerMap.put(uuid, player);
        world.func_217435_c(player);
        player.func_71116_b();
        return player;
    }

    /** A player logs out: an open container is closed, then the player leaves its world and the list. */
    public void disconnect(ServerPlayerEntity player) {
        if (player.field_71070_bA != player.field_71069_bz) {
            player.func_71128_l();
        }
        player.func_71121_q().func_217434_e(player);
        this.players.remove(player);
        this.uuidToPlayerMap.remove(player.func_110124_au(), player);
    }

    /** getPlayers */
    public List<ServerPlayerEntity> func_181057_v() {
        return this.players;
    }

    /** getPlayerByUUID */
    @Nullable
    public ServerPlayerEntity func_177451_a(UUID uuid) {
        return this.uuidToPlayerMap.get(uuid);
    }

    /** getPlayerByUsername (case-insensitive) */
    @Nullable
    public ServerPlayerEntity func_152612_a(String username) {
        for (ServerPlayerEntity player : this.players) {
            if (player.func_146103_bH().getName().equalsIgnoreCase(username)) {
                return player;
            }
        }
        return null;
    }

    /** getOnlinePlayerNames */
    public String[] func_72369_d() {
        List<ServerPlayerEntity> list = this.players;
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length && i < list.size(); ++i) {
            names[i] = list.get(i).func_146103_bH().getName();
        }
        return names;
    }

    /** getCurrentPlayerCount */
    public int func_72394_k() {
        return this.players.size();
    }

    /** getMaxPlayers */
    public int func_72352_l() {
        return this.field_72405_c;
    }

    /** addOp */
    public void func_152605_a(GameProfile profile) {
        // Only the UUID is recorded; Minecraft's addOp stores an entry with the op permission
        // level and resends that level to the player if online.
        this.ops.add(profile.getId());
    }

    /** canSendCommands: whether the profile is an op. */
    public boolean func_152596_g(GameProfile profile) {
        // True only for recorded op UUIDs; Minecraft also allows the singleplayer owner when
        // cheats are on.
        return this.ops.contains(profile.getId());
    }

    /** sendToAllNearExcept: players in the world within the radius, except the given one. */
    public void func_148543_a(@Nullable PlayerEntity except, double x, double y, double z, double radius, RegistryKey<World> dimension,
                              IPacket<?> packet) {
        for (ServerPlayerEntity player : this.players) {
            if (player != except && player.field_70170_p.func_234923_W_() == dimension) {
                double dx = x - player.func_226277_ct_();
                double dy = y - player.func_226278_cu_();
                double dz = z - player.func_226281_cx_();
                if (dx * dx + dy * dy + dz * dz < radius * radius) {
                    player.field_71135_a.func_147359_a(packet);
                }
            }
        }
    }
}
