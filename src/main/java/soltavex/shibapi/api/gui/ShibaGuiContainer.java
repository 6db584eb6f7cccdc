/*
 * Server-side menu whose slots show button items from the gui's current page instead of stored
 * contents, followed by the player's own 36 inventory slots. Each click first resends the contents
 * to the player and returns the empty stack, so the container itself never hands an item over.
 * Creative middle-clicks and drags are cancelled, and every other click goes to gui.click. After
 * the gui switches pages, updateAndRefresh must run so the slots are rebuilt before they are
 * resent. Closing is queued on the server, notifies the gui's close consumers and returns the
 * player to their inventory container.
 */
package soltavex.shibapi.api.gui;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SCloseWindowPacket;
import net.minecraft.network.play.server.SSetSlotPacket;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shibapi.api.gui.data.ClickData;
import soltavex.shibapi.api.gui.data.ShibaButtonData;
import soltavex.shibapi.api.util.ContainerHelper;

public class ShibaGuiContainer extends Container {

    private final ShibaGui gui;
    private final ShibaGuiConfig shibaGuiConfig;
    private final IInventory inventory;
    private final ServerPlayerEntity player;
    private final Map<String, String> mappedArgs;
    /**
     * Set once the queued close task runs, so that later close calls return early.
     */
    private boolean closed = false;


    public ShibaGuiContainer(ServerPlayerEntity player, ShibaGui gui, ShibaGuiConfig shibaGuiConfig, Map<String, String> mappedArgs) {
        super(gui.getContainerType(), 1);
        this.gui = gui;
        this.shibaGuiConfig = shibaGuiConfig;
        this.player = player;
        // One-slot backing inventory shared by all button slots; CustomSlot supplies the shown
        // stack itself, so the displayed items never come from here.
        this.inventory = new Inventory(1);
        this.mappedArgs = mappedArgs;
        // Called last because it reads gui, mappedArgs, inventory and player, so all of them must
        // be assigned first.
        updateSlots();
    }

    /**
     * Rebuilds every slot from the gui's current page: clears the list, adds rows times columns
     * button slots, then 27 and 9 slots on the player's inventory. Call again after the page
     * changes.
     */
    public void updateSlots(){
        // Clearing first keeps slot numbers starting at 0; without it a second call would append a
        // new grid after the old slots.
        this.field_75151_b.clear();
        for (int row = 0; row < ContainerHelper.getRowCount(gui.getContainerTypeString()); row++) {
            for (int column = 0; column < ContainerHelper.getColumnCount(gui.getContainerTypeString()); column++) {
                // Row-major over the container's own width: with 9 columns, row 2, column 4 gives
                // index 22. That index is also the key in the page's button map, so every index
                // inside the grid needs an entry there.
                int index = ContainerHelper.getColumnCount(gui.getContainerTypeString()) * row + column;
                ShibaButtonData shibaButtonData = gui.getCurrentPage().getIndexToButtonData().get(index);
                // Slots sit on an 18-pixel grid offset by 8 and 18, so column 4, row 2 lands at x
                // 80, y 54. The stack is built now from the mapped arguments, so changed text only
                // shows after another rebuild.
                this.func_75146_a(new CustomSlot(inventory, index, 8 + column * 18, 18 + row * 18, shibaButtonData.getItemStack(mappedArgs)));
            }
        }

        // player inventory slots: the 27 main slots, then the hotbar
        for (int i = 9; i < 36; i++) {
            // Placed at 0,0 because only their order matters: after a 27-slot grid, the main slots
            // are numbers 27 to 53 and the hotbar 54 to 62.
            this.func_75146_a(new Slot(player.field_71071_by, i, 0, 0));
        }
        for (int i = 0; i < 9; i++) {
            this.func_75146_a(new Slot(player.field_71071_by, i, 0, 0));
        }

    }

    @Override
    public ItemStack func_184996_a(int slotNumber, int buttonNumber, ClickType clickType, PlayerEntity playerEntity) {
        if(slotNumber <= -1){ // -999 is bound when clicking outside the gui bounds, don't do anything
            return ItemStack.field_190927_a;
        }
        // Resending everything before handling the click undoes whatever the client already
        // changed locally, so no item appears picked up or moved.
        refreshPlayerContents();
        if(clickType == ClickType.CLONE && player.func_184812_l_() || clickType == ClickType.QUICK_CRAFT){ // creative middle-click or dragging an item
            clearPlayerCursor();
            return ItemStack.field_190927_a;
        }
        gui.click(slotNumber, clickType, playerEntity, this);
        return ItemStack.field_190927_a;
    }


    public void refreshPlayerContents(){
        // Sends this container's items, pushes pending changes of the open container, sends the
        // open container's items again, then sends the player's inventory container so both views
        // match the server.
        player.func_71110_a(this, this.func_75138_a());
        player.field_71070_bA.func_75142_b();
        player.func_71110_a(player.field_71070_bA, player.field_71070_bA.func_75138_a());
        player.func_71120_a(player.field_71069_bz);
    }

    private void clearPlayerCursor(){
        // Window id -1 targets the cursor, so this empties the item the client shows as held.
        player.field_71135_a.func_147359_a(new SSetSlotPacket(-1, 0, ItemStack.field_190927_a));
    }


    @Override
    public boolean func_75145_c(PlayerEntity playerIn) {
        return true;
    }

    /**
     * Returning false here and in the two overrides below stops stacks from being merged or
     * dragged through this container.
     */
    @Override
    protected boolean func_75135_a(final ItemStack stack, final int slot, final int startIndex, final boolean reverse) {
        return false;
    }

    @Override
    public boolean func_94531_b(Slot slot) {
        return false;
    }

    @Override
    public boolean func_94530_a(final ItemStack stack, final Slot slot) {
        return false;
    }

    @Override
    public ItemStack func_82846_b(final PlayerEntity player, final int index) {
        // Shift-click moves nothing; it reopens the gui on the same page with the configured title
        // and the same arguments.
        gui.open(this.player, gui.getCurrentPageString(), shibaGuiConfig.getTitle(), mappedArgs);
        return ItemStack.field_190927_a;
    }

    @Override
    public void func_75134_a(final PlayerEntity playerIn) {
        if(closed){ // to prevent redo of close functionality
            return;
        }
        ServerLifecycleHooks.getCurrentServer().execute(() -> {
            closed = true;
            super.func_75134_a(playerIn);
            final ServerPlayerEntity sender = (ServerPlayerEntity)playerIn;
            final int windowId = sender.field_71070_bA.field_75152_c;
            sender.field_71135_a.func_147359_a(new SCloseWindowPacket(windowId));
            // Dropping the listeners stops further slot updates from this container reaching the
            // player.
            this.field_75149_d.clear();
            for(Consumer<ClickData> closeConsumer: gui.getCloseConsumers()){
                // A close reaches the consumers with slot -999, CLONE and a null button, which
                // lets a shared handler tell it apart from a button click.
                closeConsumer.accept(new ClickData(ClickType.CLONE, player, gui, -999, this, null));
            }
            // Window id 0 with the inventory container as the open container puts the player back
            // on their own inventory, which is then resent and synced.
            sender.field_71139_cq = 0;
            sender.field_71070_bA = sender.field_71069_bz;
            sender.func_71110_a(sender.field_71070_bA, sender.field_71070_bA.func_75138_a());
            sender.field_71069_bz.func_75142_b();
            sender.field_71070_bA.func_75142_b();
        });
    }

    /**
     * Slot that always reports the stack given at construction and ignores the backing inventory,
     * so each button shows its own item although all share one inventory.
     */
    public static class CustomSlot extends Slot {
        private final ItemStack itemStack;

        public CustomSlot(IInventory inventory, int index, int x, int y, ItemStack itemStack) {
            super(inventory, index, x, y);
            this.itemStack = itemStack;
        }

        @Override
        public ItemStack func_75211_c() {
            return itemStack;
        }

    }


    /**
     * The rebuild must come before the refresh, otherwise the player is sent the old page's items.
     */
    public void updateAndRefresh(){
        updateSlots();
        refreshPlayerContents();
    }


    public ShibaGui getGui() {
        return gui;
    }
}
