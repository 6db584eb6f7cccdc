/*
 * YAML-mapped description of a menu: its name, title, container type string, default page, and a
 * map of named pages that each map slot indexes to button data. init supplies defaults only when
 * no pages were loaded. addCosmeticButtons pads every page so each slot has a button. getInventory
 * turns a page's buttons into an Inventory by parsing each button's item string as NBT. A missing
 * page name gives a sentinel button, an empty inventory or null, depending on the method.
 */
package soltavex.shibapi.api.gui;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.JsonToNBT;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.data.DefaultTypes;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;
import soltavex.shibapi.api.gui.data.ShibaButtonData;
import soltavex.shibapi.api.gui.data.ShibaGuiPageData;
import soltavex.shibapi.api.util.ContainerHelper;

@ConfigSerializable
@DefaultTypes({ShibaGuiPageData.class, ShibaButtonData.class})
public class ShibaGuiConfig extends AbstractYamlConfig {

    private String name;
    private String title;
    private String containerType;
    private String defaultPage;

    private Map<String, ShibaGuiPageData> pages;

    // Skipped when pages already holds entries, so values read from the file survive and defaults
    // apply only to a fresh or empty config. Example: a file with two pages makes this call do
    // nothing; with no pages, every argument is taken.
    public void init(String name, String title, String containerType, String defaultPage, Map<String, ShibaGuiPageData> pages) {
        if(this.pages == null || this.pages.isEmpty()) {
            this.name = name;
            this.title = title;
            this.containerType = containerType;
            this.defaultPage = defaultPage;
            this.pages = pages;
        }
    }

    // Fills each missing slot index, from 0 up to getContainerSize() minus one, with a placeholder
    // named "cosmetic" that holds a fixed item. Existing buttons stay. Example: a type with 3 rows
    // of 9 columns covers indexes 0 to 26. This must run after pages is set, because pages is
    // iterated directly.
    public void addCosmeticButtons() {
        pages.forEach((key, val) -> {
            for(int i = 0; i < getContainerSize(); i++) {
                if(!val.getIndexToButtonData().containsKey(i))
                     val.getIndexToButtonData().put(i, new ShibaButtonData.ShibaButtonBuilder("cosmetic", i, new ItemStack(Items.field_221861_fO)).build());
            }
        });
    }

    public ShibaButtonData getButtonWithName(String page, String buttonName) {
        // The holder is an AtomicReference because the lambda below can only assign through an
        // effectively final variable. Its starting value is a sentinel button with an empty name,
        // index -1000 and an empty stack, returned when the page is missing or no button matches.
        AtomicReference<ShibaButtonData> found = new AtomicReference<>(new ShibaButtonData.ShibaButtonBuilder("", -1000, ItemStack.field_190927_a).build());
        if(!pages.containsKey(page))
            return found.get();
        // Every button is visited, so if several buttons share the name, the last one met in the
        // map's iteration order wins.
        pages.get(page).getIndexToButtonData().forEach((index, buttonData) -> {
            if(Objects.equals(buttonData.getName(), buttonName))
                found.set(buttonData);
        });
        return found.get();
    }

    public Inventory getInventory(String page) {
        // Sized from the container type, so slots with no button stay empty.
        Inventory inventory = new Inventory(ContainerHelper.getColumnCount(containerType) * ContainerHelper.getRowCount(containerType));
        if(!pages.containsKey(page))
            return inventory;
        // Indexes not below the inventory's slot count are skipped. An item string that fails to
        // parse has its error printed and its slot left empty, and the other buttons are still
        // placed.
        pages.get(page).getIndexToButtonData().forEach((key, val) -> {
            try {
                if(key < inventory.func_70302_i_())
                    inventory.func_70299_a(key, ItemStack.func_199557_a(JsonToNBT.func_180713_a(val.getItem())));
            } catch (CommandSyntaxException e) {
                e.printStackTrace();
            }
        });
        return inventory;
    }

    public int getContainerSize() {
        return ContainerHelper.getRowCount(containerType) * ContainerHelper.getColumnCount(containerType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    // Returns null when defaultPage names no page in the map.
    public ShibaGuiPageData getDefaultPage() {
        return pages.get(defaultPage);
    }

    public String getDefaultPageString() {
        return defaultPage;
    }

    public void setDefaultPage(String defaultPage) {
        this.defaultPage = defaultPage;
    }

    public Map<String, ShibaGuiPageData> getPages() {
        return pages;
    }

    public void setPages(HashMap<String, ShibaGuiPageData> pages) {
        this.pages = pages;
    }
}
