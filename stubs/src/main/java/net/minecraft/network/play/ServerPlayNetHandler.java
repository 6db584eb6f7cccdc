// Stand-in for the host (Minecraft 1.16.5): a player's connection. Each packet sent is printed, one line per line of
// its toString(): "[screen NAME] ..." for window open/close, "[slots NAME] ..." for slot contents, "[packet NAME] ..." else.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.server.SCloseWindowPacket;
import net.minecraft.network.play.server.SOpenWindowPacket;
import net.minecraft.network.play.server.SSetSlotPacket;
import net.minecraft.network.play.server.SWindowItemsPacket;
import net.minecraft.server.MinecraftServer;

public class ServerPlayNetHandler {
    private final MinecraftServer server;
    public ServerPlayerEntity field_147369_b; // player

    public ServerPlayNetHandler(MinecraftServer server, ServerPlayerEntity player) {
        this.server = server;
        this.field_147369_b = player;
        player.field_71135_a = this;
    }

    /** sendPacket */
    public void func_147359_a(IPacket<?> packet) {
        String tag;
        if (packet instanceof SOpenWindowPacket || packet instanceof SCloseWindowPacket) {
            tag = "screen";
        } else if (packet instanceof SSetSlotPacket || packet instanceof SWindowItemsPacket) {
            tag = "slots";
        } else {
            tag = "packet";
        }
        String prefix = "[" + tag + " " + this.field_147369_b.func_195047_I_() + "] ";
        for (String line : String.valueOf(packet).split("\n")) {
            MinecraftServer.print(prefix + line);
        }
    }

    /** The client's click packet, handled as a server task: the click runs on the open container if the window id
     *  matches, then the changes are sent back. Work it queues with execute(...) waits for runPendingTasks(). */
    public void processClickWindow(int windowId, int slotId, int button, ClickType type) {
        this.server.runAsTask(() -> {
            Container container = this.field_147369_b.field_71070_bA;
            if (container.field_75152_c == windowId && container.func_75145_c(this.field_147369_b)) {
                container.func_184996_a(slotId, button, type, this.field_147369_b);
                this.field_147369_b.field_71070_bA.func_75142_b();
            }
        });
    }

    /** The client's close-window packet, handled as a server task: the open container is closed, nothing is sent. */
    public void processCloseWindow() {
        this.server.runAsTask(this.field_147369_b::func_71128_l);
    }

    public MinecraftServer getServer() {
        return this.server;
    }
}
