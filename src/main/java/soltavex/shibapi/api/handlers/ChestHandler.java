/*
 * Saves the backing storage of a ShibaContainer when a player closes it, so its contents are
 * written out at that point; any other kind of container is ignored.
 */
package soltavex.shibapi.api.handlers;

import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import soltavex.shibapi.api.storage.ShibaContainer;

public class ChestHandler {

    @SubscribeEvent
    public void onChestClosed(final PlayerContainerEvent.Close event) {
        if (!(event.getContainer() instanceof ShibaContainer)) return;
        final ShibaContainer container = (ShibaContainer) event.getContainer();
        container.getStorage().save();
    }
}
