/*
 * Sends custom-payload packets on a named channel, either to a given player or network handler, or
 * through any online player when no particular player matters. Each Consumer overload builds a
 * fresh Guava data output and lets the caller fill it. It then delegates to the matching
 * byte-output overload, which copies the bytes into a new Netty buffer wrapped in a PacketBuffer.
 * The channel string is parsed as a ResourceLocation. sendToServer builds on this to send a
 * BungeeCord Connect request.
 */
package soltavex.shibapi.api.util;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.network.play.server.SCustomPayloadPlayPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shibapi.Shibapi;

public class PluginChannelHelper {

    public static void sendPluginMessageTo(ServerPlayNetHandler connection, String channel, ByteArrayDataOutput out) {
        // Each call allocates its own unpooled buffer, so one output can be sent several times.
        connection.func_147359_a(new SCustomPayloadPlayPacket(new ResourceLocation(channel), new PacketBuffer(Unpooled.buffer().writeBytes(out.toByteArray()))));
    }

    public static void sendPluginMessageTo(ServerPlayNetHandler connection, String channel, Consumer<ByteArrayDataOutput> packet) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        packet.accept(out);
        sendPluginMessageTo(connection, channel, out);
    }

    /**
     * Builds the same packet as the handler overload, reaching the handler through the player's
     * field_71135_a.
     */
    public static void sendPluginMessageTo(ServerPlayerEntity player, String channel, ByteArrayDataOutput out) {
        player.field_71135_a.func_147359_a(new SCustomPayloadPlayPacket(new ResourceLocation(channel), new PacketBuffer(Unpooled.buffer().writeBytes(out.toByteArray()))));
    }

    public static void sendPluginMessageTo(ServerPlayerEntity player, String channel, Consumer<ByteArrayDataOutput> packet) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        packet.accept(out);
        sendPluginMessageTo(player.field_71135_a, channel, out);
    }

    public static void sendPluginMessage(String channel, ByteArrayDataOutput out) {
        // findAny picks an arbitrary online player, and the packet travels over that player's
        // connection. It therefore reaches whatever reads that connection, such as a proxy, with
        // no control over which player is used.
        ServerPlayerEntity anyPlayer = ServerLifecycleHooks.getCurrentServer().func_184103_al().func_181057_v().stream().findAny().orElse(null);
        if (anyPlayer != null) {
            sendPluginMessageTo(anyPlayer.field_71135_a, channel, out);
        } else {
            // With nobody online, the message is dropped and logged, not queued for later.
            Shibapi.logger.warn("Couldn't send a plugin message on channel: " + channel + ", no players online");
        }
    }

    public static void sendPluginMessage(String channel, Consumer<ByteArrayDataOutput> packet) {
        ServerPlayerEntity anyPlayer = ServerLifecycleHooks.getCurrentServer().func_184103_al().func_181057_v().stream().findAny().orElse(null);
        if (anyPlayer != null) {
            sendPluginMessageTo(anyPlayer.field_71135_a, channel, packet);
        } else {
            Shibapi.logger.warn("Couldn't send a plugin message on channel: " + channel + ", no players online");
        }
    }

    public static void sendToServer(ServerPlayerEntity player, String server) {
        // Writes the Connect subchannel and then the target server name as length-prefixed
        // modified-UTF strings. A BungeeCord proxy reads these to move this player to that server.
        sendPluginMessageTo(player.field_71135_a, "bungeecord:main", out -> {
            out.writeUTF("Connect");
            out.writeUTF(server);
        });
    }
}
