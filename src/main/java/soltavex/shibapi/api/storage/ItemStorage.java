/*
 * Keeps item stacks as serialized strings keyed by slot index in a YAML-backed config object, and
 * opens them to a player as a container whose changes are written back. ItemStorageBuilder.build
 * fetches the instance through ItemStorageProxy by mod id, path and UUID, then init copies the
 * builder's settings onto it. getInventory and open turn the stored strings back into ItemStacks
 * with JsonToNBT, while the container listener stores them again through setItem. Most setters
 * call the inherited save() at once, so each change is persisted as it happens.
 */
package soltavex.shibapi.api.storage;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.IContainerListener;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.inventory.container.SimpleNamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkHooks;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;
import soltavex.shibapi.api.util.ContainerHelper;

@ConfigSerializable
public class ItemStorage extends AbstractYamlConfig {
    private String uuid;
    private String containerType;
    private Integer slotSize;
    private Integer row;
    private Integer column;
    /**
     * Slot index to an ItemStack's NBT in string form, as written by serializeNBT().toString() in
     * setItem and read back by JsonToNBT.
     */
    private Map<Integer, String> items;

    /**
     * Overwrites every setting except items, which comes from the builder only while this instance
     * has no map yet, so an existing map wins over the builder's. init does not call save(), and a
     * null builder UUID is stored as the string "null" by String.valueOf.
     */
    public ItemStorage init(ItemStorageBuilder builder) {
        this.uuid = String.valueOf(builder.uuid);
        this.slotSize = builder.slotSize;
        this.row = builder.row;
        this.column = builder.column;
        this.containerType = builder.containerType;
        if (this.items == null) {
            this.items = builder.items;
        }
        return this;
    }

    public void setSlotSize(Integer slotSize) {
        this.slotSize = slotSize;
        save();
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid.toString();
        save();
    }

    public Map<Integer, String> getItems() {
        return items;
    }

    public void setItems(HashMap<Integer, String> items) {
        this.items = items;
        save();
    }

    /**
     * Builds a fresh Inventory of slotSize on each call, so edits made to it are not stored back
     * here.
     */
    public Inventory getInventory() {
        Inventory inventory = new Inventory(slotSize);
        this.items.forEach((key, val) -> {
            try {
                // Keys not below inventory.func_70302_i_() are dropped, as are strings that fail
                // to parse; those slots stay as the new Inventory left them once the stack trace
                // is printed.
                if (key < inventory.func_70302_i_())
                    inventory.func_70299_a(key, ItemStack.func_199557_a(JsonToNBT.func_180713_a(val)));
            } catch (CommandSyntaxException e) {
                e.printStackTrace();
            }
        });
        return inventory;
    }

    public Integer getSlotSize() {
        return slotSize;
    }

    public void setItem(Integer slot, String item) {
        this.items.put(slot, item);
        save();
    }

    /**
     * Each call saves, so the listener's whole-list callbacks save once per slot.
     */
    public void setItem(Integer slot, ItemStack itemStack) {
        this.items.put(slot, itemStack.serializeNBT().toString());
        save();
    }

    public void clear() {
        this.items.clear();
        save();
    }

    /**
     * Empties the map without persisting it, so the stored copy is unchanged until a later save.
     */
    public void clearNoSave() {
        this.items.clear();
    }

    /**
     * Counts map entries only, so a slot mapped to an empty stack's string still makes this false.
     */
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public void open(ServerPlayerEntity player) {
        player.func_71053_j();
        NonNullList<ItemStack> stacks = NonNullList.func_191196_a();
        INamedContainerProvider containerProvider = new SimpleNamedContainerProvider((windowId, playerInventory, playerEntity) -> new ShibaContainer(windowId, player.field_71071_by, this), new StringTextComponent(""));
        this.items.forEach((key, val) -> {
            try {
                stacks.add(ItemStack.func_199557_a(JsonToNBT.func_180713_a(val)));
            } catch (CommandSyntaxException e) {
                e.printStackTrace();
            }
        });
        NetworkHooks.openGui(player, containerProvider);
        // Registered on player.field_71070_bA after openGui has run; every callback writes the
        // container's stacks back by slot index through setItem.
        player.field_71070_bA.func_75132_a(new IContainerListener() {
            @Override
            public void func_71110_a(Container container, NonNullList<ItemStack> itemStackNonNullList) {
                for (int i = 0; i < itemStackNonNullList.size(); i++) {
                    setItem(i, itemStackNonNullList.get(i));
                }
            }

            @Override
            public void func_71111_a(Container container, int slot, ItemStack itemStack) {
                setItem(slot, itemStack);
            }

            @Override
            public void func_71112_a(Container container, int property, int value) {
                // Any property change triggers a full rewrite of every stack from
                // container.func_75138_a(), with one save per slot.
                for (int i = 0; i < container.func_75138_a().size(); i++) {
                    setItem(i, container.func_75138_a().get(i));
                }
            }
        });
    }

    public void close(PlayerEntity player) {
        player.func_71053_j();
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getRow() {
        return row;
    }

    /**
     * Unlike the other setters, setRow and setColumn do not call save().
     */
    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public ContainerType<?> getContainerType() {
        return ContainerHelper.getContainerType(this.containerType);
    }


    ///////////////////////////////////////////////////////////////////////////
    // Builder
    ///////////////////////////////////////////////////////////////////////////

    public static class ItemStorageBuilder {
        /**
         * modid and path are used only by build to locate the stored instance; init does not copy
         * them.
         */
        private String modid;
        private String path;
        private UUID uuid;
        private Integer slotSize;
        private Integer row;
        private Integer column;
        private Map<Integer, String> items;
        private String containerType;

        public ItemStorageBuilder(String modid, String path, UUID uuid) {
            this.modid = modid;
            this.path = path;
            this.uuid = uuid;
        }

        public ItemStorageBuilder containerType(String containerType) {
            this.containerType = containerType;
            return this;
        }

        public ItemStorageBuilder slotSize(Integer slotSize) {
            this.slotSize = slotSize;
            return this;
        }

        public ItemStorageBuilder row(Integer row) {
            this.row = row;
            return this;
        }

        public ItemStorageBuilder column(Integer column) {
            this.column = column;
            return this;
        }

        public ItemStorageBuilder items(HashMap<Integer, String> items) {
            this.items = items;
            return this;
        }

        public ItemStorage build() {
            // getItemStorage returns null when loading throws IOException, in which case this init
            // call throws NullPointerException.
            return ItemStorageProxy.getItemStorage(modid, path, this.uuid).init(this);
        }
    }
}
