// Stand-in for the host (Forge 36 for Minecraft 1.16.5): opening a menu for a player from the server. The
// window open goes to the client as SOpenWindowPacket (this host has no Forge channel); the contents follow
// through the player, who is added as listener of the new menu.
package net.minecraftforge.fml.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.SOpenWindowPacket;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class NetworkHooks {
    public static void openGui(ServerPlayerEntity player, INamedContainerProvider containerSupplier) {
        openGui(player, containerSupplier, buf -> { });
    }

    public static void openGui(ServerPlayerEntity player, INamedContainerProvider containerSupplier, Consumer<PacketBuffer> extraDataWriter) {
        player.func_71128_l();
        player.func_71117_bO();
        int windowId = player.field_71139_cq;
        PacketBuffer extraData = new PacketBuffer(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        if (extraData.readableBytes() > 32600) {
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.readableBytes() + " bytes");
        }
        Container menu = containerSupplier.createMenu(windowId, player.field_71071_by, player);
        if (menu == null) {
            return;
        }
        player.field_71135_a.func_147359_a(new SOpenWindowPacket(windowId, menu.func_216957_a(), containerSupplier.func_145748_c_()));
        player.field_71070_bA = menu;
        menu.func_75132_a(player);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
    }
}
