// Stand-in for the host (Minecraft 1.16.5): the kinds of window a client can open, registered by name
// (minecraft:generic_9x3 ...). The chest ones make a chest menu; the others have no server menu here.
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ContainerType<T extends Container> extends ForgeRegistryEntry<ContainerType<?>> {
    private static final List<ContainerType<?>> ALL = new ArrayList<>();

    public static final ContainerType<ChestContainer> field_221507_a = chest("generic_9x1", 1);
    public static final ContainerType<ChestContainer> field_221508_b = chest("generic_9x2", 2);
    public static final ContainerType<ChestContainer> field_221509_c = chest("generic_9x3", 3);
    public static final ContainerType<ChestContainer> field_221510_d = chest("generic_9x4", 4);
    public static final ContainerType<ChestContainer> field_221511_e = chest("generic_9x5", 5);
    public static final ContainerType<ChestContainer> field_221512_f = chest("generic_9x6", 6);
    public static final ContainerType<Container> field_221513_g = other("generic_3x3");
    public static final ContainerType<Container> field_221514_h = other("anvil");
    public static final ContainerType<Container> field_221515_i = other("beacon");
    public static final ContainerType<Container> field_221516_j = other("blast_furnace");
    public static final ContainerType<Container> field_221517_k = other("brewing_stand");
    public static final ContainerType<Container> field_221518_l = other("crafting");
    public static final ContainerType<Container> field_221519_m = other("enchantment");
    public static final ContainerType<Container> field_221520_n = other("furnace");
    public static final ContainerType<Container> field_221521_o = other("grindstone");
    public static final ContainerType<Container> field_221522_p = other("hopper");
    public static final ContainerType<Container> field_221523_q = other("lectern");
    public static final ContainerType<Container> field_221524_r = other("loom");
    public static final ContainerType<Container> field_221525_s = other("merchant");
    public static final ContainerType<Container> field_221526_t = other("shulker_box");
    public static final ContainerType<Container> field_234650_u_ = other("smithing");
    public static final ContainerType<Container> field_221527_u = other("smoker");
    public static final ContainerType<Container> field_226625_v_ = other("cartography_table");
    public static final ContainerType<Container> field_221529_w = other("stonecutter");

    static {
        for (ContainerType<?> type : ALL) {
            ForgeRegistries.CONTAINERS.register(type);
        }
    }

    private final IFactory<T> factory;

    public ContainerType(IFactory<T> factory) {
        this.factory = factory;
    }

    private static ContainerType<ChestContainer> chest(String name, int rows) {
        ContainerType<ChestContainer> type = new ContainerType<>((id, inv) -> new ChestContainer(ContainerType.byRows(rows), id, inv, new Inventory(9 * rows), rows));
        type.setRegistryName(name);
        ALL.add(type);
        return type;
    }

    private static ContainerType<ChestContainer> byRows(int rows) {
        switch (rows) {
            case 1: return field_221507_a;
            case 2: return field_221508_b;
            case 3: return field_221509_c;
            case 4: return field_221510_d;
            case 5: return field_221511_e;
            default: return field_221512_f;
        }
    }

    private static ContainerType<Container> other(String name) {
        ContainerType<Container> type = new ContainerType<>(null);
        type.setRegistryName(name);
        ALL.add(type);
        return type;
    }

    /** Makes this type's menu with a fresh inventory; null for the types this host has no menu for. */
    public T create(int windowId, PlayerInventory playerInventory) {
        // Here a type built by other has no factory, so create returns null for it; in Minecraft
        // every one of these types has a factory that builds its menu (for example a dispenser
        // menu for generic_3x3).
        return factory == null ? null : factory.create(windowId, playerInventory);
    }

    /** The name a window of this type is printed with: generic_9x3, or modid:name outside minecraft. */
    @Override
    public String toString() {
        ResourceLocation name = getRegistryName();
        if (name == null) {
            return "unregistered_container";
        }
        return "minecraft".equals(name.func_110624_b()) ? name.func_110623_a() : name.toString();
    }

    public interface IFactory<T extends Container> {
        T create(int windowId, PlayerInventory playerInventory);
    }
}
