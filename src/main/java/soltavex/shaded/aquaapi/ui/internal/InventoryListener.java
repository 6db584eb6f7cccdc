/*
 * Runs two Forge tick handlers on the server side. The server tick handler counts ticks and drains
 * the shared queue of pending opens and closes. A null page in that queue means close the window.
 * The player tick handler uses that tick count to refresh any open Atlantis container at its
 * page's refresh rate.
 */
package soltavex.shaded.aquaapi.ui.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.network.play.server.SCloseWindowPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.aquaapi.ui.api.AtlantisUI;
import soltavex.shaded.aquaapi.ui.api.Page;

public class InventoryListener {
    /**
     * Counted once per server tick start and shared with onPlayerTick, which uses it to pace
     * refreshes.
     */
    private long tick = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The check on phase keeps the counter from advancing twice per tick.
        if (event.side == LogicalSide.SERVER && event.phase == TickEvent.Phase.START) {
            tick++;
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // Click actions on the pool put entries while this loop runs, so it holds the map's lock.
            synchronized (AtlantisUI.FUTURE_OPEN) {
                Iterator<Map.Entry<UUID, Page>> futureOpen = AtlantisUI.FUTURE_OPEN.entrySet().iterator();

                //Process pending opens and closes
                while (futureOpen.hasNext()) {
                    Map.Entry<UUID, Page> next = futureOpen.next();
                    UUID uuid = next.getKey();
                    Page page = next.getValue();
                    ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
                    // Offline and fake players are skipped without removal, so their entries stay
                    // queued and are retried on each tick.
                    if (player == null || player instanceof FakePlayer) {
                        continue;
                    }
                    if (page == null) {
                        //Close
                        int windowId = player.field_71070_bA == null ? 0 : player.field_71070_bA.field_75152_c;
                        SCloseWindowPacket closePacket = new SCloseWindowPacket(windowId);
                        player.func_71053_j();
                        player.field_71135_a.func_147359_a(closePacket);
                        player.field_71071_by.func_70296_d();
                        futureOpen.remove();
                    } else {
                        // An open is only done while the player's open container is their own
                        // inventory container, and until then the entry waits for a later tick.
                        if (player.field_71070_bA == player.field_71069_bz) {
                            AtlantisUI.open(player, page);
                            futureOpen.remove();
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side == LogicalSide.SERVER && event.phase == TickEvent.Phase.START) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.player;
            Container container = player.field_71070_bA;
            if (container instanceof AtlantisContainerInternal) {
                AtlantisContainerInternal aqContainer = (AtlantisContainerInternal) container;
                long refreshRate = aqContainer.getAquaUIInventory().page.getPageOptions(player).getRefreshRate();
                // A rate below 2 refreshes every tick, while a rate of 20 refreshes on ticks 20,
                // 40 and so on of the shared counter.
                if (refreshRate < 2 || (tick % refreshRate) == 0) {
                    aqContainer.getAquaUIInventory().onUpdate(player, aqContainer);
                }
            }
        }
    }
}
