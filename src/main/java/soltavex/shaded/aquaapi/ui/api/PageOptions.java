/*
 * Holds the display settings for one page: its form factor, title, row count, drag mode, title
 * alignment, refresh rate and whether the player inventory is hidden. Builder writes straight into
 * a fresh instance and returns that same instance from build, so setter calls made after build
 * still change it. FormFactor pairs a slot count and a rows flag with a function that picks a
 * ContainerType from the options. FormFactor.createDefaults() must run before any PageOptions is
 * made, because the formFactor initializer reads FormFactor.CHEST, which is null until then. This
 * includes the shared DEFAULTS instance, which is built when PageOptions is first initialized.
 */
package soltavex.shaded.aquaapi.ui.api;

import java.util.function.Function;

import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistries;

import soltavex.shaded.aquaapi.util.TextUtils;

public class PageOptions {

    /**
     * Shared instance returned by defaults(); every caller gets this same object, not a copy.
     */
    private static final PageOptions DEFAULTS = new PageOptions();

    /**
     * Read from FormFactor.CHEST when each object is created, so it captures whatever CHEST holds
     * at that moment.
     */
    private FormFactor formFactor = FormFactor.CHEST;
    private ITextComponent title = StringTextComponent.field_240750_d_;
    /**
     * Only CHEST's type function reads rows; the other default form factors ignore it.
     */
    private int rows = 3;
    private boolean draggable = false;
    private TextAlignment titleAlignment = TextAlignment.LEFT;
    private long refreshRate = 1;
    private boolean inventoryHidden = false;

    @Override
    public int hashCode() {
        // Each setting's digits are joined and the string's hash is what the container compares to
        // notice option changes. With defaults and an empty title the digits are
        // "3"+"0"+"54"+"0"+"0"+"1"+"0", giving "30540010". Different settings can produce the same
        // digit string.
        return (rows + "" + title.getString().length() + formFactor.slots + "" + (draggable ? "1" : "0") + "" + titleAlignment.ordinal() + "" + refreshRate + "" + (inventoryHidden ? "1" : "0")).hashCode();
    }

    public FormFactor getFormFactor() {
        return formFactor;
    }

    public int getRows() {
        return rows;
    }

    public ITextComponent getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public TextAlignment getTitleAlignment() {
        return titleAlignment;
    }

    public long getRefreshRate() {
        return refreshRate;
    }

    /**
     * Draggable pages never report the inventory as hidden: with draggable true this returns false
     * even when inventoryHidden was set.
     */
    public boolean isInventoryHidden() {
        return inventoryHidden && !draggable;
    }

    public static PageOptions defaults() {
        return DEFAULTS;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The instance being configured; build returns it as is, so one Builder yields one shared
         * object.
         */
        private final PageOptions options;

        public Builder() {
            this.options = new PageOptions();
        }

        public Builder setFormFactor(FormFactor formFactor) {
            options.formFactor = formFactor;
            return this;
        }

        public Builder setRows(int rows) {
            options.rows = rows;
            return this;
        }

        /**
         * The title is stored as whatever TextUtils.asComponent returns for the given value.
         */
        public <T> Builder setTitle(T title) {
            options.title = TextUtils.asComponent(title);
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            options.draggable = draggable;
            return this;
        }

        public Builder setTitleAlignment(TextAlignment alignment) {
            options.titleAlignment = alignment;
            return this;
        }

        public Builder setRefreshRate(long rate) {
            options.refreshRate = rate;
            return this;
        }

        public Builder setInventoryHidden(boolean hidden) {
            options.inventoryHidden = hidden;
            return this;
        }

        public PageOptions build() {
            return options;
        }
    }

    /**
     * Describes a container shape. Instances come only from create, and the public static fields
     * stay null until createDefaults assigns them.
     */
    public static class FormFactor {

        //Defaults

        public static FormFactor CHEST;
        public static FormFactor FURNACE;
        public static FormFactor ENCHANTING_TABLE;
        public static FormFactor VILLAGER_TRADE;
        public static FormFactor ANVIL;
        public static FormFactor CRAFTING_TABLE;
        public static FormFactor DISPENSER;
        public static FormFactor BREWING_STAND;
        public static FormFactor HOPPER;

        //Vanilla

        public static FormFactor BEACON;
        public static FormFactor BLAST_FURNACE;
        public static FormFactor GRINDSTONE;
        public static FormFactor LECTERN;
        public static FormFactor LOOM;
        public static FormFactor SHULKER_BOX;
        public static FormFactor SMITHING_TABLE;
        public static FormFactor SMOKER;
        public static FormFactor CARTOGRAPHY_TABLE;
        public static FormFactor STONECUTTER;

        //Pixelmon

        public static FormFactor COOKING_POT;
        public static FormFactor INFUSER;
        public static FormFactor WASHING_MACHINE;
        public static FormFactor POKE_BAG;
        public static FormFactor DAY_CARE;

        /**
         * Slot count. It enters PageOptions.hashCode in place of the form factor itself, so a
         * switch between two form factors with equal counts, such as FURNACE and ANVIL (both 3),
         * leaves the hash unchanged.
         */
        private final int slots;
        /**
         * Only CHEST sets this true among the defaults; the container uses it to choose the
         * nine-column grid layout.
         */
        private final boolean hasRows;
        /**
         * Receives the whole PageOptions so a shape can depend on settings; among the defaults,
         * only CHEST's function reads any of them.
         */
        private final Function<PageOptions, ContainerType<? extends Container>> containerTypeFunction;

        FormFactor(int slots, boolean hasRows, Function<PageOptions, ContainerType<? extends Container>> containerTypeFunction) {
            this.slots = slots;
            this.hasRows = hasRows;
            this.containerTypeFunction = containerTypeFunction;
        }

        public static FormFactor create(int slots, boolean hasRows, Function<PageOptions, ContainerType<? extends Container>> containerTypeFunction) {
            return new FormFactor(slots, hasRows, containerTypeFunction);
        }

        /**
         * Must run before the form factors are used; calling it again replaces every default field
         * with new instances.
         */
        public static void createDefaults() {
            // Row counts 1, 2, 4, 5 and 6 each map to their own type; 3 and any other value, such
            // as 0 or 7, fall to the default branch.
            CHEST = create(54, true, options -> {
                switch (options.rows) {
                    case 1:
                        return ContainerType.field_221507_a;
                    case 2:
                        return ContainerType.field_221508_b;
                    case 4:
                        return ContainerType.field_221510_d;
                    case 5:
                        return ContainerType.field_221511_e;
                    case 6:
                        return ContainerType.field_221512_f;
                    default:
                        return ContainerType.field_221509_c;
                }
            });
            FURNACE = create(3, false, options -> ContainerType.field_221520_n);
            ENCHANTING_TABLE = create(2, false, options -> ContainerType.field_221519_m);
            VILLAGER_TRADE = create(3, false, options -> ContainerType.field_221525_s);
            ANVIL = create(3, false, options -> ContainerType.field_221514_h);
            CRAFTING_TABLE = create(10, false, options -> ContainerType.field_221518_l);
            DISPENSER = create(9, false, options -> ContainerType.field_221513_g);
            BREWING_STAND = create(5, false, options -> ContainerType.field_221517_k);
            HOPPER = create(5, false, options -> ContainerType.field_221522_p);
            BEACON = create(1, false, options -> ContainerType.field_221515_i);
            BLAST_FURNACE = create(3, false, options -> ContainerType.field_221516_j);
            GRINDSTONE = create(3, false, options -> ContainerType.field_221521_o);
            LECTERN = create(0, false, options -> ContainerType.field_221523_q);
            LOOM = create(4, false, options -> ContainerType.field_221524_r);
            SHULKER_BOX = create(27, false, options -> ContainerType.field_221526_t);
            SMITHING_TABLE = create(3, false, options -> ContainerType.field_234650_u_);
            SMOKER = create(3, false, options -> ContainerType.field_221527_u);
            CARTOGRAPHY_TABLE = create(3, false, options -> ContainerType.field_226625_v_);
            STONECUTTER = create(2, false, options -> ContainerType.field_221529_w);
            // These five types are looked up by resource location in the Forge container registry
            // each time getType is called, so the result depends on what is registered at that
            // moment.
            COOKING_POT = create(11, false, options -> ForgeRegistries.CONTAINERS.getValue(new ResourceLocation("pixelmon:cooking_pot")));
            INFUSER = create(4, false, options -> ForgeRegistries.CONTAINERS.getValue(new ResourceLocation("pixelmon:infuser")));
            WASHING_MACHINE = create(2, false, options -> ForgeRegistries.CONTAINERS.getValue(new ResourceLocation("pixelmon:washing_machine")));
            POKE_BAG = create(27, false, options -> ForgeRegistries.CONTAINERS.getValue(new ResourceLocation("pixelmon:poke_bag")));
            DAY_CARE = create(0, false, options -> ForgeRegistries.CONTAINERS.getValue(new ResourceLocation("pixelmon:day_care")));
        }

        /**
         * Calls the stored function with the given options on every call; for CHEST, options.rows
         * decides the result.
         */
        public ContainerType<? extends Container> getType(PageOptions options) {
            return containerTypeFunction.apply(options);
        }

        public boolean hasRows() {
            return hasRows;
        }

        public int getSlots() {
            return slots;
        }
    }

    public enum TextAlignment {

        LEFT, CENTER, RIGHT
    }
}
