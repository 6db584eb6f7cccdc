/*
 * Contract for containers that expose their page inventory and accept display update requests.
 */
package soltavex.shaded.aquaapi.ui.internal;

import net.minecraft.entity.player.ServerPlayerEntity;

public interface AtlantisContainer {

    AtlantisInventoryInternal getAquaUIInventory();

    void updateDisplay(ServerPlayerEntity player, boolean forceAll);
}
