package soltavex.shibapi.api.storage;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;

import soltavex.shibapi.api.util.ContainerHelper;

/**
 * The container ItemStorage.open shows: the storage's slots, rows x columns, then the player's
 * inventory (27 main slots, then the 9 hotbar slots). Items move freely; when the container closes
 * the storage slots are written back into the storage's items, and ChestHandler saves the file.
 */
public class ShibaContainer extends Container {

    private final ItemStorage storage;
    private final Inventory inventory;
    private final int storageSlots;

    public ShibaContainer(int windowId, PlayerInventory playerInventory, ItemStorage storage) {
        super(getType(storage), windowId);
        this.storage = storage;
        this.inventory = storage.getInventory();
        int columns = getColumns(storage);
        int rows = getRows(storage, inventory.func_70302_i_());
        this.storageSlots = Math.min(rows * columns, inventory.func_70302_i_());

        for (int i = 0; i < storageSlots; i++) {
            this.func_75146_a(new Slot(inventory, i, 8 + (i % columns) * 18, 18 + (i / columns) * 18));
        }
        int offset = (rows - 4) * 18;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.func_75146_a(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 103 + row * 18 + offset));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.func_75146_a(new Slot(playerInventory, column, 8 + column * 18, 161 + offset));
        }
    }

    /**
     * A nine-column storage without a stored container type opens as the generic chest with its
     * row count; otherwise the storage's own type is used.
     */
    private static ContainerType<?> getType(ItemStorage storage) {
        ContainerType<?> type = storage.getContainerType();
        int rows = storage.getRow() == null ? 1 : storage.getRow();
        if (type == ContainerType.field_221507_a && getColumns(storage) == 9 && rows > 1) {
            return ContainerHelper.getContainerType("9x" + rows);
        }
        return type;
    }

    private static int getColumns(ItemStorage storage) {
        return storage.getColumn() == null || storage.getColumn() < 1 ? 9 : storage.getColumn();
    }

    private static int getRows(ItemStorage storage, int size) {
        if (storage.getRow() != null && storage.getRow() > 0) {
            return storage.getRow();
        }
        int columns = getColumns(storage);
        return Math.max(1, (size + columns - 1) / columns);
    }

    public ItemStorage getStorage() {
        return storage;
    }

    @Override
    public boolean func_75145_c(PlayerEntity playerIn) {
        return true;
    }

    /**
     * Shift-click moves a stack between the storage and the player's inventory.
     */
    @Override
    public ItemStack func_82846_b(PlayerEntity playerIn, int index) {
        ItemStack result = ItemStack.field_190927_a;
        Slot slot = this.field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            ItemStack stack = slot.func_75211_c();
            result = stack.func_77946_l();
            if (index < storageSlots) {
                if (!this.func_75135_a(stack, storageSlots, this.field_75151_b.size(), true)) {
                    return ItemStack.field_190927_a;
                }
            } else if (!this.func_75135_a(stack, 0, storageSlots, false)) {
                return ItemStack.field_190927_a;
            }
            if (stack.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }
        }
        return result;
    }

    /**
     * Writes the storage slots into the storage's items (empty slots are removed); saving is left
     * to ChestHandler, which runs on the close event after this.
     */
    @Override
    public void func_75134_a(PlayerEntity playerIn) {
        super.func_75134_a(playerIn);
        for (int i = 0; i < storageSlots; i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (stack.func_190926_b()) {
                storage.getItems().remove(i);
            } else {
                storage.getItems().put(i, stack.serializeNBT().toString());
            }
        }
    }
}
