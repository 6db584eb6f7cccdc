package soltavex.shaded.aquaapi.util;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Sends chat messages. A message may be anything TextUtils.asComponent accepts (a component, a
 * Text, or a String with formatting codes); a null message sends nothing.
 */
public class MessageUtils {

    private MessageUtils() {
    }

    public static void send(Object message, CommandSource source) {
        if (message == null || source == null) {
            return;
        }
        source.func_197030_a(TextUtils.asComponent(message), false);
    }

    public static void send(Object message, ServerPlayerEntity player) {
        if (message == null || player == null) {
            return;
        }
        player.func_145747_a(TextUtils.asComponent(message), Util.field_240973_b_);
    }

    /**
     * To every player online now.
     */
    public static void sendToAll(Object message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (message == null || server == null) {
            return;
        }
        ITextComponent component = TextUtils.asComponent(message);
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            player.func_145747_a(component, Util.field_240973_b_);
        }
    }
}
