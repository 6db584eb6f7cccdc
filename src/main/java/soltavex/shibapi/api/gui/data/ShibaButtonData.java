/*
 * Config-mapped button of a gui: its slot, its item as NBT text, display name, lore, enchantment
 * flags, plus click consumers kept only in memory. getItemStack turns the stored strings into the
 * ItemStack a slot shows, filling placeholders from the mapped arguments it is given. Buttons come
 * either from config loading through the no-argument constructor and setters, or from
 * ShibaButtonBuilder, whose constructor takes name, slot and item and whose other settings default
 * to empty strings and false.
 */
package soltavex.shibapi.api.gui.data;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.util.ItemStackHelper;
import soltavex.shibapi.api.util.TextHelper;

@ConfigSerializable
public class ShibaButtonData {

    private String name; // optional (ex. return_button)
    private Integer slot; //must be set
    private String item; //must be set (item NBT as a string)
    private String displayName; // must be set
    private String lore; // must be set
    private boolean enchanted;
    private boolean enchantable;

    /**
     * Transient fields are left out by the config object mapper, so after a load they start from
     * their initialisers: false and an empty list.
     */
    private transient boolean clickDataInited = false;
    private transient List<Consumer<ClickData>> clickData = Lists.newArrayList();

    public ShibaButtonData() {
    }

    public ShibaButtonData(ShibaButtonBuilder builder) {
        this.name = builder.name;
        this.slot = builder.slot;
        this.item = builder.item;
        this.displayName = builder.displayName;
        this.lore = builder.lore;
        this.enchanted = builder.enchanted;
        this.enchantable = builder.enchantable;
        // An empty builder list is not adopted, so this button keeps its own fresh list.
        if (builder.clickData.size() > 0) {
            this.clickData = builder.clickData;
        }

    }

    /**
     * Placeholders in the name and lore are filled from an empty argument map.
     */
    public ItemStack getItemStack() {
        return getItemStack(Maps.newHashMap());
    }

    public ItemStack getItemStack(Map<String, String> mappedArgs) {
        try {
            // item must hold NBT text such as serializeNBT output; text that fails to parse yields
            // the empty stack instead of an exception.
            ItemStack itemStack = ItemStack.func_199557_a(JsonToNBT.func_180713_a(item));
            if (enchanted) {
                ItemStackHelper.enchant(itemStack);
            }
            // An empty displayName keeps the item's own name, still passed through argument
            // substitution; a null displayName throws here.
            if (displayName.isEmpty()) {
                itemStack.func_200302_a(TextHelper.buildTextComponent(itemStack.func_200301_q().getString(), mappedArgs));
            } else {
                itemStack.func_200302_a(TextHelper.buildTextComponent(displayName, mappedArgs));
            }
            if (lore.isEmpty()) {
                ItemStackHelper.getLoreItemStack(itemStack, lore, mappedArgs);
            } else {
                ItemStackHelper.getLoreItemStack(itemStack, lore, mappedArgs);
            }
            return itemStack;
        } catch (CommandSyntaxException e) {
            return ItemStack.field_190927_a;
        }
    }


    /*
     Getters/Setters
     */

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSlot() {
        return slot;
    }

    public void setSlot(Integer slot) {
        this.slot = slot;
    }

    // returns the json item string, NOT the item object
    public String getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        // Stores the stack's serialized NBT text, so getItem returns that string and later changes
        // to the stack are not seen.
        this.item = item.serializeNBT().toString();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLore() {
        return lore;
    }

    public void setLore(String lore) {
        this.lore = lore;
    }

    public boolean isEnchanted() {
        return enchanted;
    }

    public void setEnchanted(boolean enchanted) {
        this.enchanted = enchanted;
    }

    public List<Consumer<ClickData>> getClickData() {
        return clickData;
    }

    public void setClickData(List<Consumer<ClickData>> clickData) {
        this.clickData = clickData;
    }


    public boolean isClickDataInited() {
        return clickDataInited;
    }

    public void setClickDataInited(boolean clickDataInited) {
        this.clickDataInited = clickDataInited;
    }

    public boolean isEnchantable() {
        return enchantable;
    }

    public void setEnchantable(boolean enchantable) {
        this.enchantable = enchantable;
    }

    public static class ShibaButtonBuilder {

        /**
         * The only constructor overwrites name, slot and item, while displayName and lore stay
         * empty strings unless set, so getItemStack does not hit a null there.
         */
        private String name = "";
        private Integer slot = -1000;
        private String item = ItemStack.field_190927_a.serializeNBT().toString();
        private String displayName = "";
        private String lore = "";
        private boolean enchanted = false;
        private boolean enchantable = false;

        // optional params
        private transient List<Consumer<ClickData>> clickData = Lists.newArrayList();

        public ShibaButtonBuilder(String name, Integer slot, ItemStack item) {
            this.name = name;
            this.slot = slot;
            this.item = item.serializeNBT().toString();
        }

        public ShibaButtonBuilder name(String name) {
            this.name = name;
            return this;
        }

        public ShibaButtonBuilder slot(Integer slot) {
            this.slot = slot;
            return this;
        }

        public ShibaButtonBuilder item(ItemStack item) {
            this.item = item.serializeNBT().toString();
            return this;
        }

        public ShibaButtonBuilder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public ShibaButtonBuilder lore(String lore) {
            this.lore = lore;
            return this;
        }

        public ShibaButtonBuilder enchanted(boolean enchanted) {
            this.enchanted = enchanted;
            return this;
        }

        public ShibaButtonBuilder enchantable(boolean enchantable) {
            this.enchantable = enchantable;
            return this;
        }


        /**
         * Consumers are kept in call order in one list that build hands to the button when it is
         * non-empty. That list is shared, so addConsumer after build also reaches buttons already
         * built.
         */
        public ShibaButtonBuilder addConsumer(Consumer<ClickData> consumer) {
            clickData.add(consumer);
            return this;
        }

        public ShibaButtonData build() {
            return new ShibaButtonData(this);
        }

    }


}
